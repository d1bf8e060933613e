/*
 * Builds the in-app purchase dialog: a framed panel with the player's coin balance, an optional
 * remove-ads row, a +50 coin row, a close button and, when available, a free-coin offer.
 * initDialog places every actor into content at fixed coordinates. Each purchase button passes a
 * product id to game.buyItem with a confirm handler that updates preferences or the view. The
 * remove-ads row is built only while preferences still show ads, so removeAdsButton stays null
 * otherwise and every later use checks it. Price text comes from preferences, either at once or
 * after an asynchronous price query.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.actors.SimpleImage;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.utils.Assets;
import com.galravo.utils.Utils;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Arrays;
import java.util.List;

public class PurchaseShopDlg extends BaseDlg {
    GalraVoGame game;

    /**
     * Balance coin icon; animPlusCoin uses its size and position as the flight target, so
     * initDialog must create it before any purchase callback animates.
     */
    private SimpleImage imgCoin;
    /**
     * Balance text, set from preferences at build time and again after a coin animation lands or a
     * free-coin reward completes.
     */
    ExtLabel coinLabel;
    /**
     * Null when the remove-ads row was not built because ads were already off when the dialog
     * opened.
     */
    ExtButton removeAdsButton;
    ExtButton buyPearlsButton;

    /**
     * Flies a temporary coin from (x, y) to the balance icon and then refreshes the balance text
     * from preferences. The coin starts fully transparent, fades in over 0.1 s, moves for 0.5 s
     * and fades out over 0.1 s, so the label changes about 0.7 s after the call. The last step
     * detaches the temporary actor, so repeated calls leave nothing behind in content.
     */
    final void animPlusCoin(float x, float y){
        final SimpleImage plusCoin = new SimpleImage(Assets.atPlay.findRegion("coin"));
        plusCoin.setSize(imgCoin.getWidth(), imgCoin.getHeight());
        plusCoin.setPosition(x, y);
        plusCoin.setColor(1,1,1,0);
        content.addActor(plusCoin);

        plusCoin.addAction(Actions.sequence(
                Actions.alpha(1,0.1f),
                Actions.moveTo(imgCoin.getX(), imgCoin.getY(), 0.5f),
                Actions.alpha(0f, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        plusCoin.remove();
                        // The label shows whatever coin count preferences hold at the moment the
                        // animation ends, not a value captured when it started.
                        coinLabel.setText(Integer.toString(GalraVoGame.prefs.getCoin()));
                    }
                })
        ));

    }

    @Override
    protected void initDialog() {
        super.initDialog();
        ScreenManager.getInstance().getGame().showNativeAd(0);

        game = ScreenManager.getInstance().getGame();

        game.getStage().getWidth();
        game.getStage().getWidth();

        final String dialogName = "Purchase Shop Dialog";
        // Reports the view under a fixed dialog name for analytics.
        ScreenManager.getInstance().getGame().trackDialogView(dialogName);

        TextureRegion trBackground = new TextureRegion(Assets.atDialog.findRegion("box_top"));
        trBackground.flip(false, true);
        // Background panel built from box_top, the repeated box_center and a vertically flipped
        // copy of box_top as the bottom cap; the title, roof and rows are placed relative to its Y
        // and height.
        Actor mainActor = new RepeatVerticalImage(Assets.atDialog.findRegion("box_top"), Assets.atDialog.findRegion("box_center"), trBackground, 560f, 545f);
        // Centered in a 640-wide layout; the title and roof below use the same (640 - width) / 2
        // formula.
        mainActor.setPosition((640 - mainActor.getWidth()) / 2, 180);

        content.addActor(mainActor);
        Actor actor1 = new SimpleImage(Assets.atDialog.findRegion("bg_title"));

        actor1.setPosition((640 - actor1.getWidth()) / 2, mainActor.getY() + mainActor.getHeight() - 35f);
        content.addActor(actor1);

        BitmapFont fontTitle = FontManager.getInstance().getFont("fntLevel");
        ExtLabel lb = new ExtLabel(LanguagesManager.getInstance().getString("Purchase"), fontTitle);
        lb.autoPostition(actor1, actor1.getY() + 10);
        content.addActor(lb);

        Actor shop_roof = new SimpleImage(Assets.atDialog.findRegion("shop_roof"));
        // The roof's top edge sits 44 units below the panel's top edge, since its own height is
        // subtracted as well.
        shop_roof.setPosition((640 - shop_roof.getWidth()) / 2, mainActor.getY() + mainActor.getHeight() - 44f - shop_roof.getHeight());
        content.addActor(shop_roof);

        final SimpleImage bgShopCoin = new SimpleImage(Assets.atDialog.findRegion("bg_shop_coin"));
        bgShopCoin.setSize(208f, 60f);
        bgShopCoin.setPosition(218f, 529f);
        content.addActor(bgShopCoin);

        imgCoin = new SimpleImage(Assets.atPlay.findRegion("coin"));
        imgCoin.setSize(64f, 61f);
        // The icon starts at x 203, left of the badge at 218, so it overlaps the badge's left
        // edge.
        imgCoin.setPosition(203f, 532f);
        content.addActor(imgCoin);

        coinLabel = new ExtLabel(Integer.toString(GalraVoGame.prefs.getCoin()), FontManager.getInstance().getFont("fntcoin"));
        coinLabel.setPosition(285f,545f);
        content.addActor(coinLabel);

        BitmapFont fnt = FontManager.getInstance().getFont("fnt_intro");

        // Read once, and used for two things: whether the remove-ads row is built and how high the
        // coin row sits.
        boolean displayAdv = GalraVoGame.prefs.isDisplayAdv();

        if(displayAdv){
            SimpleImage simpleImage0;
            ExtLabel label0;

            simpleImage0 = new SimpleImage(Assets.atDialog.findRegion("bg_shop_item"));
            simpleImage0.setPosition(109f, 396);
            content.addActor(simpleImage0);

            label0 = new ExtLabel(LanguagesManager.getInstance().getString("Remove Ads"), fnt);
            label0.setFontScale(0.65f);
            label0.setPosition(simpleImage0.getX() + 21f, simpleImage0.getY() + 24f);
            content.addActor(label0);

            removeAdsButton = new ExtButton(Assets.atDialog.findRegion("btn_purchase"));
            removeAdsButton.setPosition(simpleImage0.getX() + 295f, simpleImage0.getY() + 28f);
            content.addActor(removeAdsButton);

            // On tap, asks the game to buy remove_ads. yes() turns ads off in preferences,
            // persists that, switches off all ads and hides this button; no() does nothing.
            removeAdsButton.addCaptureListener(Actions.run(new Runnable() {
                @Override
                public void run() {
                    game.buyItem("remove_ads", new IActivityRequestHandler.IConfirmHandler() {
                        @Override
                        public void yes() {
                            GalraVoGame.prefs.setDisplayAd(false);
                            GalraVoGame.prefs.flush();

                            game.turnOffAllAdv();
                            Actor ads = removeAdsButton;
                            if(ads != null)
                                ads.setVisible(false);
                        }

                        @Override
                        public void no() {

                        }
                    });
                }

            }));
        }

        // With the remove-ads row present, the coin row sits 118 units below it (396 - 278);
        // without it, the row moves up to 350.
        float yPos = 278f;

        if(!displayAdv)
            yPos = 350f;

        // +50 coin item.
        {

            SimpleImage simpleImage0;
            ExtLabel label0;
            simpleImage0 = new SimpleImage(Assets.atDialog.findRegion("bg_shop_item"));
            simpleImage0.setPosition(109f, yPos);
            content.addActor(simpleImage0);

            label0 = new ExtLabel("+50", fnt);
            label0.setFontScale(0.65f);
            label0.setPosition(simpleImage0.getX() + 21f, simpleImage0.getY() + 27f);
            content.addActor(label0);

            final SimpleImage imageCoin = new SimpleImage(Assets.atPlay.findRegion("coin"));
            imageCoin.setSize(64f, 61f);
            imageCoin.setPosition(simpleImage0.getX() + 101f, simpleImage0.getY() + 27f);
            content.addActor(imageCoin);

            buyPearlsButton = new ExtButton(Assets.atDialog.findRegion("btn_purchase"));
            buyPearlsButton.setPosition(simpleImage0.getX() + 295f, simpleImage0.getY() + 29f);
            content.addActor(buyPearlsButton);

            // On tap, asks the game to buy buy_pearls. yes() only plays the coin animation from
            // this row's coin image. It is skipped once the dialog is detached, because the
            // animation adds actors to content.
            buyPearlsButton.addCaptureListener(Actions.run(new Runnable() {
                @Override
                public void run() {

                    game.buyItem("buy_pearls", new IActivityRequestHandler.IConfirmHandler() {
                        @Override
                        public void yes() {

                            if(hasParent()){
                                animPlusCoin(imageCoin.getX(), imageCoin.getY());
                            }
                        }

                        @Override
                        public void no() {

                        }
                    });

                }

            }));

        }

        // Close button: 272 + 97 / 2 = 320.5, close to the 320 midline. The origin is set to its
        // center so any scaling happens about the middle.
        ExtButton btnX = new ExtButton(Assets.atDialog.findRegion("btn_back_shop"));
        btnX.setSize(97f, 94f);
        btnX.setPosition(272f, 175f);
        btnX.setOrigin(btnX.getWidth() / 2, btnX.getHeight() / 2);
        btnX.autoZoom();
        content.addActor(btnX);
        btnX.addCaptureListener(Actions.run(new Runnable() {
            @Override
            public void run() {

                ScreenManager.getInstance().getGame().increaseBoosterComboScore();
                // Removing the dialog and showing the banner ad are deferred into the action given
                // to runContentAction instead of running at once.
                runContentAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog();
                        ScreenManager.getInstance().getGame().showBannerAd();
                    }
                }));

            }
        }));

        // When no price text is stored under remove_ads, prices for both products are queried, and
        // the buttons are labelled in the callback. Otherwise the stored strings are used at once.
        if(GalraVoGame.prefs.getString("remove_ads").equals("")){
            List<String> items = Arrays.asList("remove_ads", "buy_pearls");

            ScreenManager.getInstance().getGame().getListPrice(items, new IActivityRequestHandler.IQueryInAppPurchase() {
                @Override
                public void getPrice(List<String> list) {

                    // The callback may run after layout, so the field is read into a local and
                    // null-checked; it is null when the remove-ads row was skipped.
                    // buyPearlsButton is always created before this point.
                    ExtButton removeAds = removeAdsButton;

                    if(removeAds != null)
                        removeAds.addText(GalraVoGame.prefs.getString("remove_ads"), FontManager.getInstance().getFont("fntcoin"), 10);
                    buyPearlsButton.addText(GalraVoGame.prefs.getString("buy_pearls"), FontManager.getInstance().getFont("fntcoin"), 10);
                }
            });
        }
        else{
            ExtButton removeAds = removeAdsButton;
            if(removeAds != null)
                removeAds.addText(GalraVoGame.prefs.getString("remove_ads"), FontManager.getInstance().getFont("fntcoin"), 10);
            buyPearlsButton.addText(GalraVoGame.prefs.getString("buy_pearls"), FontManager.getInstance().getFont("fntcoin"), 10);
        }

        // The free-coin offer is added at (520, 670) only when the game's availability check
        // passes.
        if (ScreenManager.getInstance().getGame().isVungleAvailable()) {
            Utils.addFreeCoin(content, 640 - 120, 670f, "PurchaseShopDlg", 4, new IActivityRequestHandler.ICompleted() {
                @Override
                public void onCompleted() {
                    // A completed reward credits 20 coins, persists them, and updates the label
                    // immediately, without an animation.
                    GalraVoGame.prefs.increaseCoin(20);
                    GalraVoGame.prefs.flush();
                    Label lb = coinLabel;
                    if (lb != null)
                        lb.setText("" + GalraVoGame.prefs.getCoin());
                }
            });
        }

        // Raises the whole content group by 150 on top of the dialog's heightOffset.
        content.setPosition(0, heightOffset + 150f);

        content.setDebug(false);
    }
}
