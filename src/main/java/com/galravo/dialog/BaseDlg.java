package com.galravo.dialog;

import com.galravo.actors.ParticleEffectActor;
import com.galravo.actors.SimpleImage;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.galravo.utils.Utils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import java.util.Iterator;

/**
 * Parent of dialog to handle the show and hide event
 *
 */
public class BaseDlg extends Group {
    protected Group content;
    protected SimpleImage backgroundBlur;

    /**
     * None until the first act with a parent; Init while building and sliding in; Active once the
     * slide-in finishes.
     */
    enum State {None, Init, Active, IncreasePoint, Out}
    protected State state = State.None;

    protected IActivityRequestHandler.ICompleted closeHandler = null;

    protected float heightOffset = 0;

    /**
     * Execute the action for content container
     *	if the content has been initialized, execute the action for the content group, otherwise, execute for parent group (its container itself)
     * @param action	the action to execute
     */
    protected void runContentAction(RunnableAction action)
    {
        // With content built, the action runs after content slides out to the right. Otherwise it
        // runs on the dialog directly.
        if (content != null)
            Utils.addDialogMoveToRightOut(content, action);
        else
            BaseDlg.this.addAction(action);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // if the dialog hasn't been initialized and it has been added to a parent, initialize it
        if (state == State.None && hasParent())
        {
            // Set before initDialog so the build and animation run only once, even if initDialog
            // acts on children.
            state = State.Init;
            initDialog();
            animateIn();
        }
    }

    protected void activate()
    {
        state = State.Active;
    }

    protected void animateIn()
    {
        Utils.addDialogMoveFromLeftIn(content, Actions.run(new Runnable() {
            @Override
            public void run() {
                activate();
            }
        }));
    }

    public void hideBackgroundBlur()
    {
        if (backgroundBlur != null)
            backgroundBlur.setVisible(false);
    }

    /**
     * Initialize content for all dialog
     *  called from act once the dialog has a parent
     *  sub classes call it first in their own init
     */
    protected void initDialog()
    {
        // The stage height above 960, never negative. For example, a 1280-high stage gives 320.
        heightOffset = getStage().getHeight() - 960;

        if (heightOffset < 0)
            heightOffset = 0;

        // add blur background
        backgroundBlur = new SimpleImage(Assets.atDialog.findRegion("blur"));
        backgroundBlur.setPosition(0, 0);
        backgroundBlur.setSize(760, 1150);
        this.addActor(backgroundBlur);

        // add bg tree
        Actor bg = new SimpleImage(Assets.atDialog.findRegion("bg_tree"));
        bg.setPosition((getStage().getWidth() - bg.getWidth())/2, 0);
        this.addActor(bg);
        // Puts the tree behind the blur, which was added first.
        bg.toBack();

        ParticleEffectActor bongbong = new ParticleEffectActor("effects/bongbong_dialog.p", Assets.atHome);
        bongbong.setPosition((getStage().getWidth() - bongbong.getWidth())/2, 0);
        addActor(bongbong);
        bongbong.start();

        // add container group
        content = new Group();

        // A top-level dialog on a GameStage sits at 0. Nested dialogs and dialogs on other stages
        // sit at 100.
        float finalY = (getStage() instanceof GameStage) && !(this.getParent() instanceof BaseDlg) ? 0 : 100;

        content.setPosition(0, finalY);

        content.setVisible(false);
        this.addActor(content);


        ScreenManager.getInstance().getGame().showHideSmartBanner(true);
    }

    /**
     * Process the back button on device
     * Forward it to child dialogs if there are any, otherwise close this dialog
     * Call the onCancel for sub class before close
     */
    public void onBack() {

        // The back key is passed to every child dialog. This dialog closes only when it has none.
        Iterator<Actor> iter = this.getChildren().iterator();
        boolean hasChildDlg = false;
        while (iter.hasNext())
        {
            Actor actor = iter.next();

            if (actor instanceof BaseDlg)
            {
                hasChildDlg = true;
                ((BaseDlg)actor).onBack();
            }
        }

        if (!hasChildDlg)
        {
            runContentAction(Actions.run(new Runnable() {
                @Override
                public void run() {

                    // onCancel runs before removal, so subclasses can react (ConfirmDlg treats
                    // back as "no").
                    onCancel();
                    removeDialog();
                    ScreenManager.getInstance().getGame().showBannerAd();

                }
            }));
        }
    }

    public void removeDialog() {
        // update the banner position and visibility
        if (!(getStage() instanceof  GameStage)) {
            ScreenManager.getInstance().getGame().changeBannerPosition(true);
            ScreenManager.getInstance().getGame().showHideSmartBanner(true);
        }
        else {

            // Only a top-level dialog on a GameStage changes the banner. Nested dialogs leave it
            // to their parent.
            if (!(this.getParent() instanceof BaseDlg)) {
                ScreenManager.getInstance().getGame().changeBannerPosition(false);
                ScreenManager.getInstance().getGame().showHideSmartBanner(false);
            }

        }

        // The close handler runs while the dialog is still attached, then the dialog leaves its
        // parent.
        if (closeHandler != null)
            closeHandler.onCompleted();
        this.remove();
    }

    public void setCloseHandler(IActivityRequestHandler.ICompleted closeHandler) {
        this.closeHandler = closeHandler;
    }

    protected void onCancel() {

    }
}
