/*
 * Builds a prompt that offers to share a high score. It shows a spinning light behind a box with a
 * tail, three stars, a localized message, a share button and a close button. initDialog lays
 * everything out inside the inherited content group on a 640-unit design width, and most actors
 * are centered with (640 - width) / 2. Both buttons pass a runnable to runContentAction; the
 * runnable removes the dialog and then reports the choice. Only the share button hands the stored
 * score and level, with CurrentSetting.currentMode, to the game's share call.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.actors.SimpleImage;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.CurrentSetting;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Align;

public class ShareDlg extends BaseDlg {

    /**
     * Set by the constructor and read only when the share button fires, not during layout, so they
     * reach the share call as given.
     */
    private int score, level;
    private BitmapFont font;


    public ShareDlg(int score, int level) {
        super();
        this.score = score;
        this.level = level;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        TextureAtlas.AtlasRegion lightRegion = Assets.atDialog.findRegion("light");
        Actor light = new SimpleImage(lightRegion);
        // Putting the origin at the center makes the endless rotation spin the light in place. At
        // -10 degrees every 0.15 seconds it makes a full clockwise turn every 5.4 seconds (36
        // steps).
        light.setOrigin(light.getWidth() / 2.0f, light.getHeight() / 2.0f);
        light.setPosition(1, 200);
        light.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.rotateBy(-10, 0.15f)));
        content.addActor(light);

        // This is a copy of the atlas region, so flipping it vertically leaves the shared box_top
        // region in the atlas unflipped. The flipped copy is passed as the third region of the
        // repeating box.
        TextureRegion texture = new TextureRegion(Assets.atDialog.findRegion("box_top"));
        texture.flip(false, true);

        float width = 560;
        float height = 350;
        RepeatVerticalImage image = new RepeatVerticalImage(Assets.atDialog.findRegion("box_top"),
                Assets.atDialog.findRegion("box_center"), texture, width, height);

        Actor tail = new ExtImage(Assets.atDialog.findRegion("box_tail"));
        // Centers the tail under the box and lowers it by its own height minus 9, so it overlaps
        // the box's bottom edge by 9 units. As a child of image, it moves with the box.
        tail.setPosition((image.getWidth() - tail.getWidth()) / 2, -tail.getHeight() + 9);

        image.addActor(tail);
        // The box is centered horizontally on the 640 design width and vertically on the stage
        // height. The stars, label and buttons below are placed from image.getX() and getY(), so
        // the box must be positioned before them.
        image.setPosition((640 - image.getWidth()) / 2, (getStage().getHeight() - image.getHeight()) / 2);
        content.addActor(image);

        ExtImage star1 = new ExtImage(Assets.atDialog.findRegion("star_on"));
        star1.setOrigin(star1.getWidth() / 2, star1.getHeight() / 2);
        star1.rotateBy(10);
        // The two outer stars sit 90 below the box top and are tilted 10 degrees in opposite
        // directions around their centers. star2 sits 60 below the top, 30 higher than the others.
        star1.setPosition(image.getX() + 60, image.getY() + image.getHeight() - 90);
        content.addActor(star1);

        ExtImage star2 = new ExtImage(Assets.atDialog.findRegion("star_on"));
        star2.setPosition(image.getX() + (image.getWidth() - star2.getWidth()) / 2, image.getY() + image.getHeight() - 60);
        content.addActor(star2);

        ExtImage star3 = new ExtImage(Assets.atDialog.findRegion("star_on"));
        star3.setOrigin(star3.getWidth() / 2, star3.getHeight() / 2);
        star3.rotateBy(-10);
        star3.setPosition(image.getX() + (image.getWidth() - star3.getWidth()) - 60, image.getY() + image.getHeight() - 90);
        content.addActor(star3);

        font = FontManager.getInstance().getFont("fnt_intro");
        ExtLabel shareLabel = new ExtLabel(LanguagesManager.getInstance().getString("share_high_score"), font);
        shareLabel.setFontScale(0.6f);
        shareLabel.setSize(image.getWidth() - 100, 100);
        shareLabel.setAlignment(Align.center);
        shareLabel.setPosition((640 - shareLabel.getWidth()) / 2, image.getY() + 160);
        shareLabel.autoFontScale();
        content.addActor(shareLabel);

        ExtButton button = new ExtButton(Assets.atDialog.findRegion("button_bg"));
        button.addText(LanguagesManager.getInstance().getString("btn_tell_it"), FontManager.getInstance().getFont("home_button"), 4);
        button.setPosition((640 - button.getWidth()) / 2, image.getY() + 50);
        content.addActor(button);

        // The dialog is removed first, and the share and tracking calls follow, all inside the
        // action handed to runContentAction.
        button.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                runContentAction(Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        removeDialog();
                        ScreenManager.getInstance().getGame().shareHighScoreOnFacebook(CurrentSetting.currentMode, score, level, null);
                        ScreenManager.getInstance().getGame().trackButtonClick("ShareDlg", "TellIt_Yes");
                    }
                }));
            }
        }));

        ExtButton exitButton = new ExtButton(Assets.atDialog.findRegion("close_icon"));
        exitButton.setPosition(image.getX() + image.getWidth() - exitButton.getWidth() / 2 - 10, image.getY() + image.getHeight() - 165);
        content.addActor(exitButton);

        exitButton.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                runContentAction(Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        removeDialog();
                        // The close button only removes the dialog and records the choice; score
                        // and level are not used.
                        ScreenManager.getInstance().getGame().trackButtonClick("ShareDlg", "TellIt_Close");
                    }
                }));
            }
        }));

        // Shift the content up unless shown directly on the game stage
        float ty = 100;
        if (getStage() instanceof GameStage && !(getParent() instanceof BaseDlg)) {
            ty = 0;
        }

        // heightOffset, inherited from BaseDlg, is added on top of the 0 or 100 shift.
        content.setPosition(0, ty + heightOffset);
    }


}
