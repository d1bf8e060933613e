/*
 * Builds the level dialog for one game mode, with spinning rays, rocking fish, sound and music
 * toggles, the saved level and three buttons. Continue closes the dialog and shows the SURVIVAL
 * screen. Replay resets that mode's level to 1 and score to 0, asking first through a ConfirmDlg
 * when the saved level is above 1. Home only closes the dialog. BaseDlg.act calls initDialog once
 * the dialog has a parent, and initDialog builds everything here.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtImage;
import com.galravo.actors.MusicButton;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.actors.SimpleImage;
import com.galravo.actors.SoundButton;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Dialog showing the current level with continue, replay and home buttons
 *
 */
public class AlertDlg extends BaseDlg {
    // the game mode whose level is shown
    private int mode;


    // --------- data members to design the main menu of dialog
    private GalraVoGame game;
    private GameStage stage;
    private BitmapFont font, fontwhite;

    /**
     * Set only by the replay button when the saved level is above 1. It is added as a child of
     * this dialog, so BaseDlg.onBack forwards back presses to it instead of closing this dialog.
     */
    ConfirmDlg confirmDlg;

    /**
     * @param mode  the game mode
     */
    public AlertDlg(int mode) {
        // Used as the key for the level and score prefs, and as the prefix of the tracking labels.
        this.mode = mode;
    }

    @Override
    protected void initDialog()
    {
        // Must run first: the base init creates the content group and computes heightOffset, and
        // every addActor call below depends on them.
        super.initDialog();

        // get instance of game and stage
        game = ScreenManager.getInstance().getGame();
        stage = game.getStage();

        ScreenManager.getInstance().getGame().trackDialogView("Alert Dialog");



        //region Init the dialog view and button
        //region Init the rays

        // generate the ray around
        TextureAtlas.AtlasRegion lightRegion = Assets.atDialog.findRegion("light");
        // init the information for rays
        Actor actor = new SimpleImage(lightRegion);
        // A centred origin makes the rays spin in place instead of swinging around their
        // bottom-left corner.
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
        actor.setPosition(1, 281);
        // add the repeat action for rays
        RotateByAction rotation = Actions.rotateBy(-10, 0.15f);
        // Repeats forever: -10 degrees every 0.15 s, about 67 degrees per second clockwise.
        RepeatAction repeatAction = Actions.repeat(RepeatAction.FOREVER, rotation);
        actor.addAction(repeatAction);

        // add the rays to content
        content.addActor(actor);
        //endregion

        //region Init the title

        // create the person image
        actor = new SimpleImage(Assets.atDialog.findRegion("resume_person"));
        actor.setPosition(100, 539);
        // add to container
        content.addActor(actor);
        //endregion

        //region init the fishes 1
        Actor fish1 = new SimpleImage(Assets.atDialog.findRegion("fish1_pause"));
        fish1.setPosition(30, 673);
        fish1.setOrigin(45, 47);
        // Each cycle turns -2 degrees over 1.2 s and then +2 degrees over 1.2 s, a 2.4 s swing
        // that ends at the starting angle, so the fish rocks without drifting. The pivot is at
        // (45, 47).
        fish1.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-2, 1.2f), Actions.sequence(Actions.rotateBy(2, 1.2f)))));
        content.addActor(fish1);
        //endregion

        //region init the fishes 2
        Actor fish2 = new SimpleImage(Assets.atDialog.findRegion("fish2_pause"));
        fish2.setPosition(500, 814);
        fish2.setOrigin(61, 55);
        // Mirrors fish1's motion, turning +2 degrees first, so the two fish rock in opposite
        // directions.
        fish2.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(2, 1.2f), Actions.sequence(Actions.rotateBy(-2, 1.2f)))));
        content.addActor(fish2);
        //endregion

        //region Init the repeat vertical image
        // create box top to repeat

        TextureRegion boxTopFlip = new TextureRegion(Assets.atDialog.findRegion("box_top"));
        // The flip is applied to a copy, so the atlas region, which is passed unflipped as the top
        // piece on the next line, is left unchanged. The flipped copy serves as the bottom piece.
        boxTopFlip.flip(false, true);

        RepeatVerticalImage boxTopRepeat = new RepeatVerticalImage(Assets.atDialog.findRegion("box_top"), Assets.atDialog.findRegion("box_center"), boxTopFlip, 560, 629);

        // create tail
        Actor boxTail = new ExtImage(Assets.atDialog.findRegion("box_tail"));
        // Centres the tail horizontally under the box. A y of -height + 9 puts the tail below the
        // box's bottom edge, with its top 9 px overlapping the box.
        boxTail.setPosition((boxTopRepeat.getWidth() - boxTail.getWidth()) / 2, -boxTail.getHeight() + 9);
        boxTopRepeat.addActor(boxTail);

        // set scale for the box
        boxTopRepeat.setScale(0.75f);
        // 640 is the layout width that every dialog in this package centres against.
        boxTopRepeat.setPosition((640 - boxTopRepeat.getWidth()) / 2, 90);

        // add to content
        content.addActor(boxTopRepeat);

        //endregion

        //region Init the Level
        // bg title
        actor = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
        actor.setPosition((640 - actor.getWidth()) / 2, 580);
        content.addActor(actor);

        // Read once when the dialog is built, so the label does not change later while the dialog
        // is open.
        int currentLevel = GalraVoGame.prefs.getCurrentLevel(mode);
        // init the label and position it

        Label.LabelStyle lblStyle = new Label.LabelStyle();
        lblStyle.font = FontManager.getInstance().getFont("fntLevel");
        Actor lblLevel = new Label(LanguagesManager.getInstance().getString("level") + " " + Integer.toString(currentLevel), lblStyle);

        // Centres the label on the title background using the label's own width, which comes from
        // its text. A longer translation of "level" stays centred.
        lblLevel.setPosition(actor.getX() + (actor.getWidth() - lblLevel.getWidth()) / 2, 590);
        content.addActor(lblLevel);
        //endregion

        //region Init the music and sound button
        // sound button
        Actor soundButton = new SoundButton();
        soundButton.setPosition(172, 202);
        content.addActor(soundButton);

        // music button
        Actor musicButton = new MusicButton();
        musicButton.setPosition(364, 202);
        content.addActor(musicButton);
        //endregion

        //region Init the dialog button
        BitmapFont font = FontManager.getInstance().getFont("home_button");
        final ExtButton continueButton = new ExtButton(Assets.atDialog.findRegion("button_bg"));
        continueButton.addText(LanguagesManager.getInstance().getString("btn_continue"), font, 9);
        continueButton.setPosition((640 - continueButton.getWidth()) / 2, 497);
        content.addActor(continueButton);
        // The click does not close the dialog at once; it passes the closing steps to
        // runContentAction, which, since content exists, runs them through
        // Utils.addDialogMoveToRightOut.
        continueButton.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // removeDialog updates the banner, calls any close handler and detaches
                        // the dialog before the screen changes.
                        removeDialog();
                        ScreenManager.getInstance().show(ScreenManager.Screens.SURVIVAL);
                        // The label joins the mode and the action, e.g. mode 2 gives "2_Continue".
                        ScreenManager.getInstance().getGame().trackButtonClick("AlertDlg",mode + "_Continue");
                    }
                }));
            }
        }));

        ExtButton replayButton = new ExtButton(Assets.atDialog.findRegion("button_bg"));
        replayButton.addText(LanguagesManager.getInstance().getString("btn_replay"), font, 9);
        replayButton.setPosition(continueButton.getX(), 406);
        content.addActor(replayButton);
        replayButton.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                // Runs on every replay tap, before the level check, whether or not the reset goes
                // ahead.
                ScreenManager.getInstance().getGame().increaseKillFishes();
                // Above level 1 a reset would throw progress away, so the player is asked first.
                // At level 1 or below the reset happens immediately.
                if (GalraVoGame.prefs.getCurrentLevel(mode) > 1)
                {
                    confirmDlg = new ConfirmDlg(LanguagesManager.getInstance().getString("are_you_sure"), new IActivityRequestHandler.IConfirmHandler() {
                        @Override
                        public void yes() {
                            // Only yes resets the progress. no() is empty, so declining leaves
                            // this dialog open with the prefs untouched.
                            GalraVoGame.prefs.setCurrentLevel(mode, 1);
                            GalraVoGame.prefs.setCurrentScore(mode,0);
                            // flush writes the level and score reset to storage before the screen
                            // changes.
                            GalraVoGame.prefs.flush();
                            // Removes the alert dialog itself. ConfirmDlg has already removed
                            // itself before it calls yes().
                            removeDialog();
                            ScreenManager.getInstance().show(ScreenManager.Screens.SURVIVAL);
                            ScreenManager.getInstance().getGame().trackButtonClick("AlertDlg",mode + "_NewGame");
                        }

                        @Override
                        public void no() {

                        }
                    });
                    // Added to this dialog rather than to the stage. ConfirmDlg then sees a
                    // BaseDlg parent and uses the 100 px content offset, and back presses reach it
                    // through onBack.
                    AlertDlg.this.addActor(confirmDlg);
                }
                else
                {
                    // Same reset as the confirm path, but removeDialog is called directly rather
                    // than through runContentAction, so the dialog closes without the content exit
                    // action.
                    GalraVoGame.prefs.setCurrentLevel(mode, 1);
                    GalraVoGame.prefs.setCurrentScore(mode,0);
                    GalraVoGame.prefs.flush();
                    removeDialog();
                    ScreenManager.getInstance().show(ScreenManager.Screens.SURVIVAL);
                    ScreenManager.getInstance().getGame().trackButtonClick("AlertDlg",mode + "_NewGame");
                }
            }
        }));

        ExtButton homeButton = new ExtButton(Assets.atDialog.findRegion("button_bg"));
        homeButton.addText(LanguagesManager.getInstance().getString("btn_home"), font, 9);
        homeButton.setPosition(continueButton.getX(), 307);
        content.addActor(homeButton);
        homeButton.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Home only closes the dialog and requests no screen change.
                        removeDialog();
                    }
                }));
            }
        }));
        //endregion
        //endregion

        content.setPosition(0,heightOffset + 10);
    }
}
