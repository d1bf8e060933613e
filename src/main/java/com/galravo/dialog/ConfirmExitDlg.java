/*
 * Builds the exit-confirmation dialog inside the inherited content group when initDialog runs, and
 * adds one to a saved "Shop_Launch" counter each time it does. A box stretched from three regions
 * frames a title, a row of three scaled buttons, a more-games label and a more-games button, plus
 * an ad button when the game allows it. The decline and confirm buttons hand their work to
 * runContentAction rather than acting at once, while the other buttons call the game directly. The
 * content's final vertical offset depends on which stage the dialog is on and whether it sits
 * inside another dialog.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtAdButton;
import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.entity.Settings;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class ConfirmExitDlg extends BaseDlg {
    private GalraVoGame game;

    @Override
    protected void initDialog() {
        super.initDialog();
        ScreenManager.getInstance().getGame().showNativeAd(1);
        // Read, add one, write back and flush, so the saved count grows by one per dialog build;
        // for example a stored 4 becomes 5.
        Settings settings = new Settings();
        settings.putInteger("Shop_Launch", settings.getInteger("Shop_Launch") + 1);
        settings.flush();

        game = ScreenManager.getInstance().getGame();
        float w = game.getStage().getWidth();

        // Flipped vertically so the same top artwork can close the bottom of the box.
        TextureRegion topFlippedRegion = new TextureRegion(Assets.atDialog.findRegion("box_top"));
        topFlippedRegion.flip(false, true);

        RepeatVerticalImage box = new RepeatVerticalImage(
                Assets.atDialog.findRegion("box_top"),
                Assets.atDialog.findRegion("box_center"),
                topFlippedRegion, 560, 700);
        float minBottom = 120 - 20;
        float bottom = minBottom;
        // Centred on a 640-wide layout: a box 560 wide would get x = (640 - 560) / 2 = 40, and its
        // bottom sits at 100.
        box.setPosition((640f - box.getWidth()) / 2, bottom);
        content.addActor(box);

        ExtLabel title = new ExtLabel("Exit Game?", FontManager.getInstance().getFont("fb_username"));
        title.setFontScale(1.2f);
        // Horizontally centred with a 10-pixel nudge left, and placed 110 below the top edge of
        // the box.
        title.setPosition(box.getX() + (box.getWidth() - title.getWidth()) / 2 - 10, box.getY()
                + box.getHeight() - 110);
        content.addActor(title);

        // Baseline for the button row, 130 below the box top; each button hangs below this line by
        // its own height.
        float buttonY = box.getY() + box.getHeight() - 130;
        // MathUtils.random(1, 5) includes both ends, so only a 2 (one chance in five) shows "Rate
        // Game"; 1, 3, 4 and 5 show "More Game".
        int rand = MathUtils.random(1, 5);
        ExtButton btnRate = new ExtButton(
                Assets.atDialog.findRegion("button_bg"));
        // Scale changes how the button is drawn, while getWidth and getHeight used for the
        // positions below keep returning the unscaled size.
        btnRate.setScale(0.72f);
        btnRate.setPosition(box.getX() + (box.getWidth() - btnRate.getWidth()) / 2 + 5,
                buttonY - btnRate.getHeight());
        if (rand == 2) {
            btnRate.addText("Rate Game",
                    FontManager.getInstance().getFont("home_button"), 7f);
            btnRate.addCaptureListener(Actions.run(new Runnable() {
                public void run() {
                    game.gotoApp();
                }
            }));
        } else {
            btnRate.addText("More Game",
                    FontManager.getInstance().getFont("home_button"), 7f);
            btnRate.addCaptureListener(Actions.run(new Runnable() {
                public void run() {
                    game.moreApp();
                }
            }));
        }
        content.addActor(btnRate);

        ExtButton btnNo = new ExtButton(
                Assets.atDialog.findRegion("button_bg"));
        btnNo.setScale(0.72f);
        btnNo.addText("No, Thanks", FontManager.getInstance().getFont("home_button"), 7f);
        // Placed left of the middle button, moved 63 pixels back toward it so the scaled buttons
        // sit close together on the same row.
        btnNo.setPosition(btnRate.getX() - btnNo.getWidth() + 63, btnRate.getY());
        content.addActor(btnNo);
        // Removal and the banner call are wrapped in runContentAction, so they run through the
        // dialog's content action instead of immediately on click.
        btnNo.addCaptureListener(Actions.run(new Runnable() {
            public void run() {
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog();
                        ScreenManager.getInstance().getGame().showBannerAd();
                    }
                }));
            }
        }));

        ExtButton btnYES = new ExtButton(
                Assets.atDialog.findRegion("button_bg"));
        btnYES.setScale(0.72f);
        // Mirrors the "No, Thanks" button on the right, starting 64 pixels inside the middle
        // button's right edge.
        btnYES.setPosition(btnRate.getX() + btnRate.getWidth() - 64, btnRate.getY());
        btnYES.addText("Yes", FontManager.getInstance().getFont("home_button"), 7f);
        content.addActor(btnYES);
        btnYES.addCaptureListener(Actions.run(new Runnable() {
            public void run() {
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.forceExit();
                    }
                }));
            }
        }));

        ExtLabel lblMoreGame = new ExtLabel("Enjoy more FREE games:",
                FontManager.getInstance().getFont("fb_username"));
        // Centred like the title and placed directly below the button row.
        lblMoreGame.setPosition(
                box.getX() + (box.getWidth() - lblMoreGame.getWidth()) / 2 - 10,
                btnYES.getY() - lblMoreGame.getHeight());
        lblMoreGame.setAlignment(Align.center);
        content.addActor(lblMoreGame);

        ExtButton btnMoreGame = new ExtButton(
                Assets.atLevel.findRegion("galravo_more"));
        // Centred in the box at a fixed 150 above its bottom edge, independent of the button row.
        btnMoreGame.setPosition(
                box.getX() + (box.getWidth() - btnMoreGame.getWidth()) / 2, box.getY() + 150);
        content.addActor(btnMoreGame);
        btnMoreGame.addCaptureListener(Actions.run(new Runnable() {
            public void run() {
                game.moreApp();
            }
        }));

        // The ad button is only added when isShowAdDirect returns true; otherwise the layout has
        // no control at this spot.
        if (ScreenManager.getInstance().getGame().isShowAdDirect()) {
            ExtAdButton btnAdFree = new ExtAdButton();
            // A centred origin makes the 0.8 scale shrink the button around its middle, not toward
            // its lower-left corner.
            btnAdFree.setOrigin(btnAdFree.getWidth() / 2, btnAdFree.getHeight() / 2);
            btnAdFree.setScale(0.8f);
            btnAdFree.setPosition(500, 750);
            btnAdFree.addCaptureListener(Actions.run(new Runnable() {

                @Override
                public void run() {

                    ScreenManager.getInstance().getGame().showSmartWallDirect();

                }
            }));
            content.addActor(btnAdFree);
        }


        // Offset is 100 (minBottom) on any stage other than GameStage, or when the parent is
        // another BaseDlg; only a top-level dialog on a GameStage keeps 0, so content y is just
        // heightOffset.
        float offset = 0;
        if (!(getStage() instanceof GameStage) || (getParent() instanceof BaseDlg)) {
            offset = minBottom;
        }
        content.setPosition(0, offset + heightOffset);
    }
}
