/*
 * Shows a reward dialog that credits coins and presents a title, the coin amount, a message and a
 * continue button. The constructor adds the coins to the saved preferences and flushes them before
 * anything is drawn. initDialog plays the win sound and lays out the top decoration in content: a
 * light, a person, two rocking fish and a panel. addWelcome then builds the bubble with the reward
 * details in a child group, content2, while the title pieces go straight into content. The
 * continue button removes the dialog through runContentAction.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.actors.SimpleImage;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.managers.SoundManager;
import com.galravo.stages.AbstractStage;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class WelcomeDlg extends BaseDlg {
    Group content2;
    SimpleImage panel;
    private int mode;
    private ExtLabel lbScore;
    String message;
    String title;
    float centerX;
    /**
     * This value is unboxed both when credited and when shown as text, so it must not be null.
     */
    Integer coins;
    GalraVoGame game;

    public WelcomeDlg(AbstractStage stage, String title, Integer coins, String message) {

        this.message = message;
        this.title = title;
        this.coins = coins;
        // Coins are credited once per constructed dialog, whether or not the dialog is ever shown,
        // so building it twice credits twice.
        GalraVoGame.prefs.increaseCoin(this.coins);
        GalraVoGame.prefs.flush();

    }

    private void addWelcome() {
        // content2 is as large as content and holds the bubble and everything drawn on it; the
        // title banner and title label go directly into content.
        content2 = new Group();
        content2.setSize(content.getWidth(), content.getHeight());
        content.addActor(content2);
        TextureRegion top = new TextureRegion(Assets.atDialog.findRegion("box_top"));
        top.flip(false, true);
        RepeatVerticalImage dialogBackground = new RepeatVerticalImage(
                Assets.atDialog.findRegion("box_top"),
                Assets.atDialog.findRegion("box_center"),
                top,
                560, 629
        );

        Actor tailImage = new ExtImage(Assets.atDialog.findRegion("box_tail"));
        tailImage.setPosition((dialogBackground.getWidth() - tailImage.getWidth()) / 2, -tailImage.getHeight() + 9);
        dialogBackground.addActor(tailImage);

        dialogBackground.setScale(0.75f);
        // x is centred on a 640-wide layout using the unscaled width, so (640 - 560) / 2 = 40
        // whatever the 0.75 scale.
        dialogBackground.setPosition((640 - dialogBackground.getWidth()) / 2, 90);

        content2.addActor(dialogBackground);

        Actor bgTitle = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
        bgTitle.setPosition((640 - bgTitle.getWidth()) / 2, 580);
        content.addActor(bgTitle);

        FontManager fm = FontManager.getInstance();
        BitmapFont font = fm.getFont("fntLevel");
        ExtLabel lbTitle = new ExtLabel(title, font);
        // The title label is placed against the banner by autoPostition with y 590, just inside
        // the banner placed at y 580.
        lbTitle.autoPostition(bgTitle, 590);
        content.addActor(lbTitle);
        TextureAtlas.AtlasRegion region = Assets.atDialog.findRegion("light");
        Actor lightTitle = new ExtImage(region);
        lightTitle.setScale(0.5f);
        lightTitle.setOrigin(lightTitle.getWidth() / 2, lightTitle.getHeight() / 2);
        lightTitle.setPosition(dialogBackground.getX() + (dialogBackground.getWidth() - lightTitle.getWidth()) / 2, 160);
        // The light turns -10 degrees every 0.15 s, about 67 degrees per second, and never stops.
        lightTitle.addAction(Actions.forever(Actions.rotateBy(-10, 0.150f)));
        content2.addActor(lightTitle);

        ExtLabel lbCoins = new ExtLabel("+" + Integer.toString(coins), FontManager.getInstance().getFont("fb_username"));
        // The width uses the scaled bubble, 560 * 0.75 - 50 = 370, the same width the message
        // label gets below.
        lbCoins.setWidth(dialogBackground.getWidth() * dialogBackground.getScaleX() - 50);
        lbCoins.setPosition(dialogBackground.getX() + (dialogBackground.getWidth() - lbCoins.getWidth()) / 2, 520);
        lbCoins.setAlignment(Align.center);
        content2.addActor(lbCoins);


        Actor coin = new SimpleImage(Assets.atPlay.findRegion("coin"));
        coin.setPosition(dialogBackground.getX() + (dialogBackground.getWidth() - coin.getWidth()) / 2, 440);
        content2.addActor(coin);

        ExtLabel lbMessage = new ExtLabel(message, FontManager.getInstance().getFont("fb_username"));
        lbMessage.setWrap(true);
        lbMessage.setWidth(370);
        lbMessage.setHeight(150);
        lbMessage.setPosition(dialogBackground.getX() + (dialogBackground.getWidth() - lbMessage.getWidth()) / 2, 280);
        lbMessage.setFontScale(0.7f);
        lbMessage.setAlignment(Align.center);
        // The message is wrapped in a 370 by 150 box and given a 0.7 scale before autoFontScale
        // runs.
        lbMessage.autoFontScale();
        content2.addActor(lbMessage);

        ExtButton btnContinue = new ExtButton(Assets.atHome.findRegion("button_bg2"));
        btnContinue.addText(LanguagesManager.getInstance().getString("taptocontinue"), FontManager.getInstance().getFont("home_button"));
        btnContinue.setPosition(dialogBackground.getX() + (dialogBackground.getWidth() - btnContinue.getWidth()) / 2, 220);
        content2.addActor(btnContinue);
        // The capture listener runs this action on the button. removeDialog is handed to
        // runContentAction as its callback, so the dialog is removed from inside that action
        // instead of at once.
        btnContinue.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {

                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog();
                    }
                }));
            }
        }));

    }

    @Override
    protected void initDialog() {
        super.initDialog();

        SoundManager.getInstance().playEffect(SoundManager.SoundType.WinGame);
        game = ScreenManager.getInstance().getGame();
        game.getStage();
        float stageLeft = 0;
        float stageRight = game.getStage().getWidth();
        float extraWidth = game.getStage().getWidth() - 640;
        // For stage width W, centerX = W / 2 - (W - 640) / 2, which is always 320, the middle of
        // the 640 layout. For example, W = 720 gives 360 - 40 = 320.
        centerX = (stageLeft + stageRight) / 2 - extraWidth / 2;

        TextureAtlas.AtlasRegion regionPauseBgTop = Assets.atDialog.findRegion("light_help");


        final Actor lightPauseTop = new SimpleImage(regionPauseBgTop);
        lightPauseTop.setOrigin(lightPauseTop.getWidth() / 2, lightPauseTop.getHeight() / 2);
        lightPauseTop.setPosition(centerX - lightPauseTop.getWidth() / 2, 535);

        content.addActor(lightPauseTop);

        Actor person = new SimpleImage(Assets.atDialog.findRegion("help_person"));
        person.setPosition(190, 555);
        content.addActor(person);


        Actor fish1 = new SimpleImage(Assets.atDialog.findRegion("fish1_pause"));
        fish1.setOrigin(45, 47);
        // The first fish rocks 2 degrees one way and back over 2.4 s without end; the second fish
        // does the same with the signs swapped, so the two move in mirror.
        fish1.addAction(
                Actions.forever(Actions.sequence(Actions.rotateBy(-2, 1.2f),
                        Actions.sequence(Actions.rotateBy(2, 1.2f)))
                ));
        fish1.setPosition(13, 723);
        content.addActor(fish1);

        Actor fish2 = new SimpleImage(Assets.atDialog.findRegion("fish2_pause"));
        fish2.setOrigin(61, 55);
        fish2.addAction(
                Actions.forever(Actions.sequence(Actions.rotateBy(2, 1.2f),
                        Actions.sequence(Actions.rotateBy(-2, 1.2f)))
                ));
        fish2.setPosition(520, 723);
        content.addActor(fish2);

        panel = new SimpleImage(Assets.atDialog.findRegion("box_pause"));
        panel.setSize(427, 497);
        panel.setPosition(98, 165);
        content.addActor(panel);

        FontManager fm = FontManager.getInstance();
        BitmapFont fontPauseText = fm.getFont("fb_username");
        BitmapFont fontGuide = fm.getFont("fnt_intro");
        // addWelcome runs after the top decoration, so its bubble and title are added later and
        // draw on top of the panel.
        addWelcome();


        float offsetPause = 0;

        // Content is moved down 100 units only when the dialog sits directly on a GameStage rather
        // than inside another BaseDlg.
        if (getStage() instanceof GameStage) {
            if (!(getParent() instanceof BaseDlg)) {
                offsetPause = -100;
            }
        }

        content.setPosition(0, offsetPause + heightOffset);


    }
}
