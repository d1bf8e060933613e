/*
 * Shows a message with Yes and No buttons and reports the choice to an optional handler. Either
 * button runs its closing steps through runContentAction, removes the dialog, then calls yes() or
 * no(). A back press reaches onCancel through BaseDlg.onBack and counts as No. Every call to the
 * handler is null-checked, so null means "just close".
 */
package com.galravo.dialog;

import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class ConfirmDlg extends BaseDlg {
    private IActivityRequestHandler.IConfirmHandler _handler;
    private GalraVoGame game;
    private GameStage stage;
    private BitmapFont font;
    private String text;

    public ConfirmDlg(String text, IActivityRequestHandler.IConfirmHandler handler) {
        _handler = handler;
        this.text = text;
    }

    /**
     * Called by BaseDlg.onBack just before removal, so the hardware back button behaves like the
     * No button.
     */
    @Override
    protected void onCancel() {
        if (_handler != null)
            _handler.no();
    }

    @Override
    public void initDialog()
    {
        // Must run first so that content and heightOffset exist.
        super.initDialog();

        // Runs each time the dialog is built. Under AlertDlg's replay button it comes on top of
        // that button's own call.
        ScreenManager.getInstance().getGame().increaseKillFishes();

        // get instance of game and stage
        game = ScreenManager.getInstance().getGame();
        stage = game.getStage();

        if (stage == null)
            stage = new GameStage();

        //region Init the dialog view and button

        // create box top to repeat
        TextureRegion boxTopFlip = new TextureRegion(Assets.atDialog.findRegion("box_top"));
        boxTopFlip.flip(false, true);

        RepeatVerticalImage boxTopRepeat = new RepeatVerticalImage(Assets.atDialog.findRegion("box_top"), Assets.atDialog.findRegion("box_center"), boxTopFlip, 560, 400);

        // create tail
        Actor boxTail = new ExtImage(Assets.atDialog.findRegion("box_tail"));
        boxTail.setPosition((boxTopRepeat.getWidth() - boxTail.getWidth()) / 2, -boxTail.getHeight() + 9);
        boxTopRepeat.addActor(boxTail);

        // set scale for the box
        boxTopRepeat.setScale(0.75f);
        // Centres the box vertically in the stage using its unscaled height.
        boxTopRepeat.setPosition((640 - boxTopRepeat.getWidth()) / 2, (getStage().getHeight() - boxTopRepeat.getHeight()) / 2);

        // add to content
        content.addActor(boxTopRepeat);


        // Init the message
        BitmapFont font = FontManager.getInstance().getFont("fnt_intro");
        ExtLabel lblInfo = new ExtLabel(text, font);
        // The text area is 65% of the box width minus 20 px, with a fixed 100 px height. For
        // example, a 560-wide box gives 344 px. Wrapping with bottom alignment keeps longer
        // messages rising upward from the same baseline.
        lblInfo.setSize(boxTopRepeat.getWidth() * 0.65f - 20, 100);
        lblInfo.setWrap(true);
        lblInfo.setAlignment(Align.bottom);
        lblInfo.setPosition((640 - lblInfo.getWidth()) / 2, boxTopRepeat.getY() + 210);
        lblInfo.setFontScale(0.73f);
        lblInfo.autoFontScale();
        content.addActor(lblInfo);

        // init the dialog button
        ExtButton btnYes = new ExtButton(Assets.atDialog.findRegion("btn_yes"));
        // set the sound for the button yes
        btnYes.setSoundType(SoundManager.SoundType.Click_Normal);
        // Yes sits at x 173 and No at x 357 on one row, 100 px above the box's y.
        btnYes.setPosition(173, boxTopRepeat.getY() + 100);
        content.addActor(btnYes);
        btnYes.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog removes itself before the handler runs, so a handler such as
                        // AlertDlg's can remove its own dialog and change screens.
                        removeDialog();

                        if (_handler != null)
                            _handler.yes();
                    }
                }));
            }
        }));

        ExtButton btnNo = new ExtButton(Assets.atDialog.findRegion("btn_no"));
        btnNo.setPosition(357, btnYes.getY());
        content.addActor(btnNo);
        btnNo.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog();

                        if (_handler != null)
                            _handler.no();
                    }
                }));
            }
        }));

        //endregion

        float finalY = (getStage() instanceof GameStage) && !(this.getParent() instanceof BaseDlg) ? 0 : 100;

        // Replaces the base offset. This is 0 on a GameStage with a non-dialog parent, otherwise
        // 100, plus heightOffset. For example, inside AlertDlg with a heightOffset of 180 it gives
        // 280.
        content.setPosition(0, finalY + heightOffset);
    }


}
