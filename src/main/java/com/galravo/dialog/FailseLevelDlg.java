/*
 * Game-over dialog for a failed level: initDialog plays the failure sounds, builds animated
 * decoration and Retry/No buttons, adds one to a saved per-mode, per-level fail count, and offers
 * a coin reward when a video source is available. activate reads the game field that initDialog
 * assigns, so it depends on initDialog having run first. In modes 1 and 2 activate may, half a
 * second later, nest a rate-prompt ConfirmDlg inside this dialog that grants bombs when accepted.
 * The GameStage given to the constructor may be null; onCancel and the coin reward only use it
 * when it is present.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.SimpleImage;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.Settings;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.galravo.utils.Utils;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Timer;

public class FailseLevelDlg extends BaseDlg {
    private GalraVoGame game;
    private GameStage stage;

    /**
     * stage may be null; onCancel and the coin reward check for that before using it.
     */
    public FailseLevelDlg(GameStage stage) {
        super();
        this.stage = stage;
    }


    @Override
    protected void activate() {
        super.activate();
        // Only modes 1 and 2 can show the rate prompt; other modes skip it entirely.
        if ((game.getStage().getMode() == 2
                || game.getStage().getMode() == 1)) {
            // One chance in twenty (both ends inclusive), and the saved settings must also call
            // for the rate dialog.
            if (MathUtils.random(1, 20) == 2) {
                boolean neededRate = Settings.isNeedShowRateDialog();
                if (neededRate) {
                    Timer.Task task = new Timer.Task() {

                        @Override
                        public void run() {
                            ScreenManager.getInstance().getGame().trackDialogView("Rate Dialog - Game Over");
                            // The prompt text is the localized "rate_bonus_boom" pattern with the
                            // game title filled in by String.format.
                            ConfirmDlg dlg = new ConfirmDlg(String.format(LanguagesManager.getInstance().getString("rate_bonus_boom"),
                                    "Fish Crush"), new IActivityRequestHandler.IConfirmHandler() {

                                @Override
                                public void yes() {
                                    ScreenManager.getInstance().getGame().trackButtonClick("Rate Dialog - Game Over", "Rate");
                                    // Adds two bombs to the saved count, e.g. 3 becomes 5, and
                                    // flushes before gotoApp leaves for the app page.
                                    int numberBoom = GalraVoGame.prefs.getInteger("Number_Boom");
                                    GalraVoGame.prefs.putInteger("Number_Boom",
                                            numberBoom + 2);
                                    GalraVoGame.prefs.flush();
                                    ScreenManager.getInstance().getGame().gotoApp();
                                    // A "+2 bombs" label is centred on the 640-wide layout at y
                                    // 500 and animated by makeLabelFly inside this dialog's
                                    // content.
                                    ExtLabel lblBoom = new ExtLabel("+2 "
                                            + LanguagesManager.getInstance().getString("bombs"),
                                            FontManager.getInstance().getFont("home_button"));
                                    lblBoom.setPosition((640f - lblBoom.getWidth())
                                            / 2, 500);
                                    Utils.makeLabelFly(lblBoom, 0.7f, 100);
                                    content.addActor(lblBoom);
                                }

                                @Override
                                public void no() {
                                    ScreenManager.getInstance().getGame().trackButtonClick("Rate Dialog - Game Over", "Note Rate");
                                    // Declining stores the current time under "date_firstlaunch",
                                    // replacing whatever time was saved there before.
                                    GalraVoGame.prefs.putLong("date_firstlaunch",
                                            System.currentTimeMillis());
                                    GalraVoGame.prefs.flush();
                                }
                            });
                            // Added as a child of this dialog, so the prompt's parent is a
                            // BaseDlg.
                            addActor(dlg);
                        }
                    };
                    // Runs the prompt 0.5 seconds after activation instead of at once.
                    Timer.schedule(task, 0.5f);
                }
            }
        }
    }

    @Override
    protected void onCancel() {
        // Only a dialog built with a stage returns to the main screen on cancel; with a null stage
        // cancelling does nothing here.
        if (stage != null) {
            ScreenManager.getInstance().show(ScreenManager.Screens.MAIN);
        }
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        ScreenManager.getInstance().getGame().showNativeAd(0);
        ScreenManager.getInstance().getGame().increaseKillFishes();
        SoundManager.getInstance().playEffect(SoundManager.SoundType.Game_Over_Bg);
        SoundManager.getInstance().playEffect(SoundManager.SoundType.Game_Over_Voice);
        game = ScreenManager.getInstance().getGame();
        float w = game.getStage().getWidth();
        float h = game.getStage().getWidth();
        float s = game.getStage().getHeight();
        ScreenManager.getInstance().getGame().trackDialogView("Fail Dialog");
        w = game.getStage().getWidth();
        TextureRegion topFlippedRegion;

        TextureAtlas.AtlasRegion lightRegion = Assets.atDialog.findRegion("light");

        Actor light = new SimpleImage(lightRegion);
        // A centred origin makes the endless rotation spin the light in place.
        light.setOrigin(light.getWidth() / 2, light.getHeight() / 2);
        light.setPosition(1, 281);
        // Repeats forever: 10 degrees every 0.15 s, about 67 degrees per second.
        light.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(-10, 0.15f)));
        content.addActor(light);

        Actor person = new SimpleImage(Assets.atDialog.findRegion("fail_person"));
        person.setPosition(185, 569);
        content.addActor(person);

        Actor fish1 = new SimpleImage(Assets.atDialog.findRegion("fish1_pause"));
        fish1.setPosition(13, 714);
        fish1.setOrigin(45, 47);
        // Each fish rocks 2 degrees one way and back over 2.4 seconds, ending where it started, so
        // the loop never drifts; fish2 swings the opposite way.
        fish1.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-2, 1.2f),
                Actions.sequence(Actions.rotateBy(2, 1.2f)))));
        content.addActor(fish1);

        Actor fish2 = new SimpleImage(Assets.atDialog.findRegion("fish2_pause"));
        fish2.setOrigin(61, 55);
        fish2.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(2, 1.2f),
                Actions.sequence(Actions.rotateBy(-2, 1.2f)))));
        fish2.setPosition(520, 677);
        content.addActor(fish2);


        topFlippedRegion = new TextureRegion(
                Assets.atDialog.findRegion("box_top"));
        topFlippedRegion.flip(false, true);

        Actor title = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
        title.setPosition((640f - title.getWidth()) / 2, 555);
        content.addActor(title);

        BitmapFont font = FontManager.getInstance().getFont("fntLevel");
        ExtLabel lblRetry = new ExtLabel("Retry?", font);
        lblRetry.autoPostition(title, title.getY() + 10);
        content.addActor(lblRetry);

        ExtButton btnPlay = new ExtButton(
                Assets.atDialog.findRegion("btn_yes"));
        btnPlay.setSoundType(SoundManager.SoundType.Click_Normal);
        btnPlay.setPosition(193, 460);
        content.addActor(btnPlay);
        // Retry removes the dialog, resets the current game stage and then shows the banner ad.
        btnPlay.addCaptureListener(Actions.run(new Runnable() {
            public void run() {
                runContentAction(Actions.run(new Runnable() {
                    public void run() {
                        removeDialog();
                        ScreenManager.getInstance().getGame().getStage().resetGame();
                        ScreenManager.getInstance().getGame().showBannerAd();
                    }
                }));
            }
        }));

        ExtButton btnNo = new ExtButton(
                Assets.atDialog.findRegion("btn_no"));
        btnNo.setSoundType(SoundManager.SoundType.Click_Normal);
        btnNo.setPosition(367, btnPlay.getY());
        content.addActor(btnNo);
        btnNo.addCaptureListener(Actions.run(new Runnable() {
            public void run() {
                runContentAction(Actions.run(new Runnable() {
                    public void run() {
                        removeDialog();
                        // Outside mode 2 declining opens a WinDlg on the game stage; in mode 2 it
                        // goes back to the main screen.
                        if (game.getStage().getMode() != 2) {
                            WinDlg winDlg = new WinDlg(game.getStage());
                            game.getStage().addActor(
                                    winDlg);
                        } else {
                            ScreenManager.getInstance().show(
                                    ScreenManager.Screens.MAIN);
                        }
                        ScreenManager.getInstance().getGame().showBannerAd();
                    }
                }));
            }
        }));
        int modeId = ScreenManager.getInstance().getGame().getStage().getMode();

        // The fail key joins mode, "_Fail" and level, e.g. mode 1 level 7 gives "1_Fail7"; the
        // default 0 makes a first failure store 1.
        int currentLevel = GalraVoGame.prefs.getCurrentLevel(modeId);
        int fail = GalraVoGame.prefs.getInteger(modeId + "_Fail" + currentLevel, 0);
        fail++;
        GalraVoGame.prefs.putInteger(modeId + "_Fail" + currentLevel, fail);
        GalraVoGame.prefs.flush();

        float offset = 0;
        // Lifts nothing unless shown directly on a GameStage and not inside another dialog, where
        // the content moves down by 100.
        if (getStage() instanceof GameStage && !(getParent() instanceof BaseDlg)) {
            offset = -100;
        }
        // x centres the content horizontally on the game stage width.
        content.setPosition((game.getStage().getWidth() - content.getWidth()) / 2, offset + heightOffset);
        ScreenManager.getInstance().getGame().increaseKillFishes();
        // The free-coin button is only added when isVungleAvailable returns true.
        if (ScreenManager.getInstance().getGame().isVungleAvailable()) {
            Utils.addFreeCoin(
                    content,
                    500,
                    840,
                    "FailseLevelDlg",
                    4,
                    new IActivityRequestHandler.ICompleted() {

                        @Override
                        public void onCompleted() {
                            // Each completed reward adds 20 coins, e.g. 130 becomes 150, flushes,
                            // then refreshes the stage's weapon value if a stage exists.
                            int coin = GalraVoGame.prefs.getCoin();
                            coin = coin + 20;
                            GalraVoGame.prefs.setCoin(coin);
                            GalraVoGame.prefs.flush();
                            if (stage != null) stage.updateWeaponValue();
                        }
                    });
        }
    }
}
