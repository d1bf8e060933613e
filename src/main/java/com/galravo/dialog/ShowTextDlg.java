/*
 * Shows a message in a speech-bubble box that closes itself after a fixed time. initDialog builds
 * the bubble and a wrapped, centred label inside the content group. act adds up frame time until
 * duration is reached, then removes the dialog, calls the optional handler's yes and resumes the
 * game stage. The stage used for resuming is looked up in initDialog, so initDialog must run
 * before act reaches the limit.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class ShowTextDlg extends BaseDlg {
    float elapsed = 0;
    float duration = 3;


    private IActivityRequestHandler.IConfirmHandler _handler = null;
    private GalraVoGame game;
    private GameStage stage;
    private BitmapFont font;
    private String text;

    public ShowTextDlg(String text) {
        this.text = text;
    }

    public ShowTextDlg(String text, IActivityRequestHandler.IConfirmHandler handler) {
        _handler = handler;
        this.text = text;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Seconds are summed from frame deltas and compared with duration, which is 3 seconds.
        elapsed += delta;
        if (elapsed >= duration) {
            removeDialog();
            if (_handler != null) {
                _handler.yes();
            }
            stage.continueGame();
        }
    }


    @Override
    public void initDialog() {
        super.initDialog();


        // The game counter goes up each time this dialog is built, not when it closes.
        ScreenManager.getInstance().getGame().increaseKillFishes();
        game = ScreenManager.getInstance().getGame();
        stage = game.getStage();
        // With no stage from the game, a new GameStage is made so that continueGame in act still
        // has a target.
        if (stage == null) {
            stage = new GameStage();

        }
        TextureRegion top = new TextureRegion(Assets.atDialog.findRegion("box_top"));
        top.flip(false, true);
        RepeatVerticalImage dialogBackground = new RepeatVerticalImage(
                Assets.atDialog.findRegion("box_top"),
                Assets.atDialog.findRegion("box_center"),
                top,
                560, 400
        );

        Actor tailImage = new ExtImage(Assets.atDialog.findRegion("box_tail"));
        // The tail is centred under the bubble and hangs below it, overlapping the bottom edge by
        // 9 units.
        tailImage.setPosition((dialogBackground.getWidth() - tailImage.getWidth()) / 2, -tailImage.getHeight() + 9);
        dialogBackground.addActor(tailImage);


        dialogBackground.setScale(0.75f);
        dialogBackground.setPosition((640 - dialogBackground.getWidth()) / 2,
                (getStage().getHeight() - dialogBackground.getHeight()) / 2);
        content.addActor(dialogBackground);

        FontManager fm = FontManager.getInstance();
        BitmapFont font = fm.getFont("fnt_intro");
        ExtLabel lbText = new ExtLabel(text, font);
        // With the 560-wide bubble the label is 560 * 0.65 - 20 = 344 wide, so its x is (640 -
        // 344) / 2 = 148.
        lbText.setSize(dialogBackground.getWidth() * 0.65f - 20, 200);
        lbText.setWrap(true);
        lbText.setAlignment(Align.center);
        lbText.setPosition((640 - lbText.getWidth()) / 2,
                dialogBackground.getY() + 110);
        lbText.setFontScale(0.73f);
        lbText.autoFontScale();
        content.addActor(lbText);

        float offsetPause = 100;

        // Content sits 100 units higher unless the dialog is directly on a GameStage rather than
        // inside another BaseDlg.
        if (getStage() instanceof GameStage) {
            if (!(getParent() instanceof BaseDlg)) {
                offsetPause = 0;
            }
        }

        content.setPosition(0, offsetPause + heightOffset);


    }

}
