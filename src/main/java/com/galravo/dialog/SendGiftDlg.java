/*
 * Lets the player pick one of three boosters to gift to friends or, when constructed with type 2,
 * to request from them. The type picks the title, description and analytics dialog name. Each item
 * button sends its fixed id to sendRequest or sendGift and then logs a click under that name.
 * Tapping an item leaves the dialog open; only the close button removes it.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.actors.SimpleImage;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class SendGiftDlg extends BaseDlg {
    private GalraVoGame game;
    /**
     * 2 selects request mode; any other value means send mode.
     */
    private int nType = 0;

    public SendGiftDlg(int type) {
        nType = type;
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        game = ScreenManager.getInstance().getGame();

        game.getStage().getWidth();
        game.getStage().getWidth();

        // Declared final so the click listeners below can capture it for tracking.
        final String dialogName = nType == 2 ? "Request Gift Dialog" : "Send Gift Dialog";

        TextureRegion trBackground = new TextureRegion(Assets.atDialog.findRegion("box_top"));
        trBackground.flip(false, true);
        Actor mainActor = new RepeatVerticalImage(Assets.atDialog.findRegion("box_top"), Assets.atDialog.findRegion("box_center"), trBackground, 560f, 450f);
        mainActor.setPosition((640 - mainActor.getWidth()) / 2, 150);

        content.addActor(mainActor);
        Actor actor1 = new SimpleImage(Assets.atDialog.findRegion("bg_title"));

        actor1.setPosition((640 - actor1.getWidth()) / 2, mainActor.getY() + mainActor.getHeight() - 35f);
        content.addActor(actor1);

        BitmapFont fontTitle = FontManager.getInstance().getFont("fntLevel");
        String giftTitle = LanguagesManager.getInstance().getString("Send Gift");
        // These strings are looked up as language keys; in request mode they are replaced by the
        // request wording.
        String giftDescription = LanguagesManager.getInstance().getString("Select FREE Gift to send to your friends");
        if (nType == 2) {
            giftTitle = LanguagesManager.getInstance().getString("Request Gift");
            giftDescription = LanguagesManager.getInstance().getString("Select FREE Gift to request from your friends");
        }
        ExtLabel lb = new ExtLabel(giftTitle, fontTitle);
        lb.autoPostition(actor1, actor1.getY() + 10);
        content.addActor(lb);

        BitmapFont fontDescription = FontManager.getInstance().getFont("fnt_intro");
        ExtLabel lbDescription = new ExtLabel(giftDescription, fontDescription);
        lbDescription.setAlignment(Align.center);
        lbDescription.setFontScale(0.8f);
        lbDescription.setSize(400f, 150f);
        // Centered horizontally: (640 - 400) / 2 = 120.
        lbDescription.setPosition((640 - lbDescription.getWidth()) / 2, 390f);
        lbDescription.setWrap(true);
        // Called after the size, alignment and wrap are set, so it scales within those final
        // bounds.
        lbDescription.autoFontScale();
        content.addActor(lbDescription);

        // The three item buttons sit in one row at y 270, at x 122, 277 and 432, which is 155
        // apart.
        float xPos = 122f;

        ExtButton itemBomb;
        ExtButton itemOctopus;
        ExtButton itemMine;

        itemBomb = new ExtButton(Assets.atPlay.findRegion("bomb"));
        itemBomb.setPosition(xPos, 270f);
        content.addActor(itemBomb);
        itemBomb.autoZoom();
        // Each item listener branches on nType at tap time; the three listeners differ only in
        // their id and tracking label.
        itemBomb.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                if (nType == 2) {
                    // The same id is passed in both modes; only the call differs.
                    ScreenManager.getInstance().getGame().sendRequest(5001);
                }
                else {
                    ScreenManager.getInstance().getGame().sendGift(5001);
                }

                ScreenManager.getInstance().getGame().trackButtonClick(dialogName, "Bomb Click");
            }
        }));

        xPos = 277f;
        itemOctopus = new ExtButton(Assets.atPlay.findRegion("octopus"));
        itemOctopus.setPosition(xPos, 270f);
        content.addActor(itemOctopus);
        itemOctopus.autoZoom();

        itemOctopus.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                if (nType == 2) {
                    ScreenManager.getInstance().getGame().sendRequest(5002);
                }
                else {
                    ScreenManager.getInstance().getGame().sendGift(5002);
                }

                ScreenManager.getInstance().getGame().trackButtonClick(dialogName, "Octopus Click");
            }
        }));

        xPos = 432f;
        itemMine = new ExtButton(Assets.atPlay.findRegion("mine"));
        itemMine.setPosition(xPos, 270f);
        content.addActor(itemMine);
        itemMine.autoZoom();

        itemMine.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {
                if (nType == 2) {
                    ScreenManager.getInstance().getGame().sendRequest(5003);
                }
                else {
                    ScreenManager.getInstance().getGame().sendGift(5003);
                }

                ScreenManager.getInstance().getGame().trackButtonClick(dialogName, "Mine Click");
            }
        }));

        // Close button, centered near the 320 midline like the purchase dialog's, but lower at y
        // 105 to suit the shorter panel.
        ExtButton btnX = new ExtButton(Assets.atDialog.findRegion("btn_back_shop"));
        btnX.setSize(97f, 94f);
        btnX.setPosition(272f, 105f);
        btnX.setOrigin(btnX.getWidth() / 2, btnX.getHeight() / 2);
        btnX.autoZoom();
        content.addActor(btnX);
        btnX.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {

                ScreenManager.getInstance().getGame().increaseBoosterComboScore();
                // Removal is deferred into the action passed to runContentAction, as in the other
                // dialogs.
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog();
                    }
                }));

            }
        }));

        // The offset is 0 when the dialog sits directly on a GameStage; when it is nested in
        // another dialog or on another stage, the offset is 100.
        boolean topLevelOnGameStage = this.getStage() instanceof GameStage && !(this.getParent() instanceof BaseDlg);
        content.setPosition(0, heightOffset +  (topLevelOnGameStage?0f:100f));
    }
}
