/*
 * Runs the shop, where coins buy two-unit packs of three weapons, and on chosen openings offers a
 * share bonus or a rating bonus. initDialog increments the persisted Shop_Launch counter and loads
 * the weapon counts and coins from GalraVoGame.prefs into fields. It then lays out the panel and
 * attaches the listeners; button_click later changes those fields and writes them all back.
 * activate reads the shopLaunch value stored by initDialog to choose a delayed prompt. The coins
 * field is the in-memory balance shared by the buy buttons, the add-coins dialog, the free-coin
 * reward and both bonus prompts, and each of these refreshes coinLabel.
 */
package com.galravo.dialog;

import com.galravo.actors.ExtButton;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.RepeatVerticalImage;
import com.galravo.actors.SimpleImage;
import com.galravo.actors.WeaponIconText;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.Settings;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.managers.FontManager;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.GameStage;
import com.galravo.utils.Assets;
import com.galravo.utils.Utils;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;

public class ShopDlg extends BaseDlg {

    /**
     * Buy buttons for the three weapon packs; their listeners are attached near the end of
     * initDialog.
     */
    ExtButton octopusButton;
    ExtButton torpedoButton;
    ExtButton bombButton;
    private GalraVoGame game;
    private SimpleImage imgCoin;
    /**
     * In-memory copies of the stored weapon counts and coin balance. They are loaded in initDialog
     * and saved back by button_click, and coins is also raised by the bonus and reward callbacks.
     */
    int octopusCount = 0;
    int bombCount = 0;
    int torpedoCount = 0;
    int coins = 0;
    WeaponIconText bombIcon;
    WeaponIconText octopusIcon;
    WeaponIconText torpedoIcon;
    ExtLabel coinLabel;
    /**
     * Value of the persisted Shop_Launch counter after this opening has been counted; activate
     * shows the share offer when it equals 2.
     */
    private int shopLaunch;
    /**
     * Stage to resume when the shop closes. It may be null; then closing only removes the dialog,
     * and only the back button still shows the banner ad.
     */
    private GameStage stage;

    public ShopDlg(GameStage stage) {
        this.stage = stage;
    }

    private void animPlusCoin(float x, float y) {
        final SimpleImage imgCoinView = new SimpleImage(Assets.atPlay.findRegion("coin"));
        imgCoinView.setSize(imgCoin.getWidth(), imgCoin.getHeight());
        imgCoinView.setPosition(x, y);
        imgCoinView.setColor(1, 1, 1, 0);
        content.addActor(imgCoinView);
        imgCoinView.addAction(Actions.sequence(Actions.alpha(1.0f, 0.1f), Actions.moveTo(imgCoin.getX(), imgCoin.getY(), 0.5f), Actions.alpha(0.0f, 0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                imgCoinView.remove();
                coinLabel.setText(Integer.toString(coins));
            }
        })));
    }

    /**
     * Each buy adds 2 items. Bomb and "btnRemoveAds" (octopus) cost 15, torpedo costs 20. The
     * price is checked here because the listeners stay attached while coins rise and fall.
     */
    private void button_click(String actorName) {
        // Example: with 17 coins, btnBuyBom raises bombCount by 2 and leaves 2 coins. A second tap
        // fails the >= 15 check and changes nothing, and a name that matches no branch changes
        // nothing either.
        if (actorName.equals("btnBuyBom")) {
            if (coins >= 15) {
                bombCount = bombCount + 2;
                coins = coins - 15;
                bombIcon.setText(Integer.toString(bombCount));
                // The icon's value is marked on because the count is now at least 2.
                bombIcon.setValueOn(true);
                ScreenManager.getInstance().getGame().trackButtonClick("ShopDlg", "Buy Bomb");

            }
        } else if (actorName.equals("btnRemoveAds")) {
            if (coins >= 15) {
                octopusCount = octopusCount + 2;
                coins = coins - 15;
                octopusIcon.setText(Integer.toString(octopusCount));
                octopusIcon.setValueOn(true);

                ScreenManager.getInstance().getGame().trackButtonClick("ShopDlg", "Buy Octopus");

            }
        } else if (actorName.equals("btnBuyPearl")) {
            if (coins >= 20) {
                torpedoCount += 2;
                coins -= 20;
                torpedoIcon.setText(Integer.toString(torpedoCount));
                torpedoIcon.setValueOn(true);
                ScreenManager.getInstance().getGame().trackButtonClick("ShopDlg", "Buy Torp");
            }
        }
        // This runs after every tap, even one that bought nothing, so the label and all four
        // stored values are rewritten and flushed each time.
        coinLabel.setText(Integer.toString(coins));
        GalraVoGame.prefs.putInteger("Number_Octopus", octopusCount);
        GalraVoGame.prefs.putInteger("Number_Boom", bombCount);
        GalraVoGame.prefs.setCoin(coins);
        GalraVoGame.prefs.putInteger("Number_Torpedo", torpedoCount);
        GalraVoGame.prefs.flush();

    }

    @Override
    protected void activate() {
        super.activate();
        // Shop_Launch rises by one each time initDialog runs, so this branch fires on the opening
        // where the counter reaches 2. Every other opening falls through to the rate check.
        if (shopLaunch == 2) {
            // Both prompts are scheduled half a second after activation and are added as children
            // of this dialog.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    final ConfirmDlg dlg = new ConfirmDlg(String.format(LanguagesManager.getInstance().getString("share_game_dlg"),
                            "Fish Crush"), new IActivityRequestHandler.IConfirmHandler() {
                        @Override
                        public void yes() {
                            ScreenManager.getInstance().getGame().shareGameOnFacebook(null);
                            // The 10 coins are credited in yes() right after the share call, then
                            // saved and flushed. The coinLabel field is updated here, before the
                            // local label of the same name below shadows it.
                            coins += 10;
                            coinLabel.setText(Integer.toString(coins));

                            GalraVoGame.prefs.setCoin(coins);
                            GalraVoGame.prefs.flush();

                            // This local label is a separate actor from the coinLabel field; it
                            // carries the "+10" message and is passed to Utils.makeLabelFly before
                            // being added to content.
                            ExtLabel coinLabel = new ExtLabel("+10 " + LanguagesManager.getInstance().getString("pearls"), FontManager.getInstance().getFont("home_button"));
                            coinLabel.setPosition((640 - coinLabel.getWidth()) / 2, 500);
                            Utils.makeLabelFly(coinLabel, 0.7f, 100);

                            content.addActor(coinLabel);
                        }

                        @Override
                        public void no() {
                        }
                    });
                    addActor(dlg);
                }
            }, 0.5f);
        } else if (GalraVoGame.prefs.getInteger("ShowWinCount", 0) % 20 == 0 && GalraVoGame.prefs.getInteger("ShowRateCount", 0) >= 3 && Settings.isNeedShowRateDialog()) {
            // The rate prompt needs three things: ShowWinCount divisible by 20, ShowRateCount of
            // at least 3, and Settings.isNeedShowRateDialog(). An unset ShowWinCount defaults to
            // 0, which passes the first test. For example, 40 wins with a count of 3 qualifies,
            // and 41 wins does not.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    ScreenManager.getInstance().getGame().trackDialogView("Rate Dialog - Shop Dialog");
                    final ConfirmDlg dlg = new ConfirmDlg(String.format(LanguagesManager.getInstance().getString("rate_bonus_coin"),
                            "Fish Crush"), new IActivityRequestHandler.IConfirmHandler() {

                        @Override
                        public void yes() {
                            ScreenManager.getInstance().getGame().trackButtonClick("Rate Dialog - Shop Dialog", "Rate");
                            // Coins are credited and saved before gotoApp is called, so the bonus
                            // does not depend on what happens after it.
                            coins += 10;
                            coinLabel.setText(Integer.toString(coins));

                            GalraVoGame.prefs.setCoin(coins);
                            GalraVoGame.prefs.flush();

                            ScreenManager.getInstance().getGame().gotoApp();
                            ExtLabel coinLabel = new ExtLabel("+10 " + LanguagesManager.getInstance().getString("pearls"), FontManager.getInstance().getFont("home_button"));
                            coinLabel.setPosition((640 - coinLabel.getWidth()) / 2, 500);
                            Utils.makeLabelFly(coinLabel, 0.7f, 100);

                            content.addActor(coinLabel);
                        }

                        @Override
                        public void no() {
                            ScreenManager.getInstance().getGame().trackButtonClick("Rate Dialog - Shop Dialog", "No Rate");
                            // reset the first-launch date
                            GalraVoGame.prefs.putLong("date_firstlaunch", System.currentTimeMillis());
                            GalraVoGame.prefs.flush();
                        }
                    });
                    addActor(dlg);
                }
            }, 0.5f);

        }
    }

    @Override
    protected void onCancel() {
        // Cancelling resumes play only when a stage was given; with a null stage this method does
        // nothing, not even show the banner ad.
        if (stage != null) {
            stage.updateWeaponValue();
            stage.continueGame();
            ScreenManager.getInstance().getGame().showBannerAd();
        }
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        ScreenManager.getInstance().getGame().showNativeAd(1);

        Settings settings = new Settings();
        // The counter is incremented and flushed before being read back, so shopLaunch includes
        // this opening.
        settings.putInteger("Shop_Launch", settings.getInteger("Shop_Launch") + 1);
        settings.flush();
        shopLaunch = settings.getInteger("Shop_Launch");

        game = ScreenManager.getInstance().getGame();

        // Counts are loaded before the icons are built below, because each WeaponIconText receives
        // its count at construction.
        octopusCount = GalraVoGame.prefs.getInteger("Number_Octopus", 0);
        bombCount = GalraVoGame.prefs.getInteger("Number_Boom", 0);
        torpedoCount = GalraVoGame.prefs.getInteger("Number_Torpedo", 0);

        float contentX = (game.getStage().getWidth() - 560) / 2;
        float contentY = (game.getStage().getWidth() - 645) / 2;
        float contentHeight = game.getStage().getHeight();

        ScreenManager.getInstance().getGame().trackDialogView("Shop Dialog");

        final float contentWidth1 = game.getStage().getWidth();

        TextureRegion texture = new TextureRegion(Assets.atDialog.findRegion("box_top"));
        texture.flip(false, true);

        float width = 560;
        float height = 645;

        // As in the other dialogs, the vertically flipped copy of box_top goes in as the third
        // region, and copying first keeps the atlas region itself unflipped.
        Actor image = new RepeatVerticalImage(Assets.atDialog.findRegion("box_top"), Assets.atDialog.findRegion("box_center"), texture, width, height);

        // Positions use the 640-wide design space, where (640 - width) / 2 centers an actor; a
        // 560-wide box gets x = 40. The panel's bottom edge sits at 250.
        image.setPosition((640 - image.getWidth()) / 2, 250);
        content.addActor(image);

        Actor titleImg = new SimpleImage(Assets.atDialog.findRegion("bg_title"));
        titleImg.setPosition((640 - titleImg.getWidth()) / 2, image.getY() + image.getHeight() - 35);
        content.addActor(titleImg);

        BitmapFont textFont = FontManager.getInstance().getFont("fntLevel");
        ExtLabel titleLabel = new ExtLabel(LanguagesManager.getInstance().getString("dlg_title_shop"), textFont);
        titleLabel.autoPostition(titleImg, titleImg.getY() + 10);
        content.addActor(titleLabel);

        Actor shopImage = new SimpleImage(Assets.atDialog.findRegion("shop_roof"));
        shopImage.setPosition((640 - shopImage.getWidth()) / 2, image.getY() + image.getHeight() - 44 - shopImage.getHeight());
        content.addActor(shopImage);

        Actor bgCoin = new SimpleImage(Assets.atDialog.findRegion("bg_shop_coin"));
        bgCoin.setSize(208, 60);
        bgCoin.setPosition(218, 699);
        content.addActor(bgCoin);

        imgCoin = new SimpleImage(Assets.atPlay.findRegion("coin"));
        imgCoin.setSize(64, 61);
        imgCoin.setPosition(210, 699);
        content.addActor(imgCoin);

        // The stored balance is read just before coinLabel is built, so the label starts out
        // showing it.
        coins = GalraVoGame.prefs.getCoin();

        coinLabel = new ExtLabel(Integer.toString(coins), FontManager.getInstance().getFont("fntcoin"));
        coinLabel.setPosition(285, 715);
        content.addActor(coinLabel);


        ExtButton btnAddCoins = new ExtButton(Assets.atHome.findRegion("btn_add"), 51, 50);
        btnAddCoins.setPosition(435, 702);
        content.addActor(btnAddCoins);

        // The purchase dialog is added as a child of this one. Its close handler re-reads the
        // stored balance, replacing the in-memory coins with whatever the purchase dialog left in
        // prefs.
        btnAddCoins.addCaptureListener(Actions.run(new Runnable() {

            @Override
            public void run() {
                BaseDlg purchase = new PurchaseShopDlg();
                addActor(purchase);
                purchase.setCloseHandler(new IActivityRequestHandler.ICompleted() {
                    @Override
                    public void onCompleted() {
                        coins = GalraVoGame.prefs.getCoin();
                        if (coinLabel != null) coinLabel.setText("" + coins);
                    }
                });

            }
        }));

        // Only the bomb icon gets an explicit 108 by 121 size; the other two icons keep the size
        // WeaponIconText gives them.
        bombIcon = new WeaponIconText(Assets.atPlay.findRegion("bomb"), Assets.atPlay.findRegion("bomb_off"), bombCount, 0.7f, Assets.atPlay.findRegion("red_circle"));
        bombIcon.setPosition(109, 576);
        bombIcon.setText(Integer.toString(bombCount));
        bombIcon.setSize(108, 121);
        content.addActor(bombIcon);


        octopusIcon = new WeaponIconText(Assets.atPlay.findRegion("octopus"), Assets.atPlay.findRegion("octopus_off"), octopusCount, 0.7f, Assets.atPlay.findRegion("red_circle"));
        octopusIcon.setPosition(bombIcon.getX(), 460);
        octopusIcon.setText(Integer.toString(octopusCount));
        content.addActor(octopusIcon);


        torpedoIcon = new WeaponIconText(Assets.atPlay.findRegion("mine"), Assets.atPlay.findRegion("mine_off"), torpedoCount, 0.7f, Assets.atPlay.findRegion("red_circle"));
        torpedoIcon.setPosition(bombIcon.getX(), 348);
        torpedoIcon.setText(Integer.toString(torpedoCount));
        content.addActor(torpedoIcon);

        Actor bgItemShop = new SimpleImage(Assets.atDialog.findRegion("bg_shop_item"));
        bgItemShop.setPosition(109, 574);
        content.addActor(bgItemShop);
        // Each item background is added after its icon and would draw over it, so the matching
        // toFront() call lifts the icon back above it.
        bombIcon.toFront();
        textFont = FontManager.getInstance().getFont("fnt_intro");

        ExtLabel label = new ExtLabel(LanguagesManager.getInstance().getString("shop_item_1"), textFont);
        label.setFontScale(0.65f);
        label.setPosition(200, 602);
        content.addActor(label);
        bombButton = new ExtButton(Assets.atDialog.findRegion("btn_buy15"));
        bombButton.setPosition(404, 602);
        content.addActor(bombButton);

        Actor bgItemShop1 = new SimpleImage(Assets.atDialog.findRegion("bg_shop_item"));
        bgItemShop1.setPosition(109, 456);
        content.addActor(bgItemShop1);

        octopusIcon.toFront();
        ExtLabel label2 = new ExtLabel(LanguagesManager.getInstance().getString("shop_item_2"), textFont);
        label2.setFontScale(0.65f);
        label2.setPosition(200, 480);
        content.addActor(label2);
        octopusButton = new ExtButton(Assets.atDialog.findRegion("btn_buy15"));
        octopusButton.setPosition(404, 484);
        content.addActor(octopusButton);

        Actor bgItemShop2 = new SimpleImage(Assets.atDialog.findRegion("bg_shop_item"));
        bgItemShop2.setPosition(109, 338);
        content.addActor(bgItemShop2);
        torpedoIcon.toFront();
        ExtLabel label3 = new ExtLabel(LanguagesManager.getInstance().getString("shop_item_3"), textFont);
        label3.setFontScale(0.65f);
        label3.setPosition(200, 365);
        content.addActor(label3);
        torpedoButton = new ExtButton(Assets.atDialog.findRegion("btn_buy20"));
        torpedoButton.setPosition(404, 367);
        content.addActor(torpedoButton);


        ExtButton btnBack = new ExtButton(Assets.atDialog.findRegion("btn_back_shop"));
        btnBack.setSize(95, 92);
        btnBack.setPosition(272, 240);
        btnBack.setOrigin(btnBack.getWidth() / 2, btnBack.getHeight() / 2);
        btnBack.autoZoom();
        content.addActor(btnBack);
        // The back button closes the shop the same way onCancel does, but through
        // runContentAction.
        btnBack.addCaptureListener(Actions.run(new Runnable() {

            @Override
            public void run() {
                // increaseBoosterComboScore runs at tap time, before the closing action; it is
                // also called once while the shop is being set up.
                ScreenManager.getInstance().getGame().increaseBoosterComboScore();
                runContentAction(Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        removeDialog();
                        if (stage != null) {
                            stage.updateWeaponValue();
                            stage.continueGame();
                        }
                        // Unlike onCancel, the banner ad is shown here even when stage is null.
                        ScreenManager.getInstance().getGame().showBannerAd();
                    }
                }));
            }
        }));

        ScreenManager.getInstance().getGame().showSmartWall(game.getStage().getMode());
        // Listeners are attached whatever the coins, since coins gained in the shop (purchase,
        // video, share or rate) make a buy affordable; button_click checks the price.
        bombButton.addCaptureListener(Actions.run(new Runnable() {

            @Override
            public void run() {
                button_click("btnBuyBom");
            }
        }));
        octopusButton.addCaptureListener(Actions.run(new Runnable() {

            @Override
            public void run() {
                button_click("btnRemoveAds");
            }
        }));
        torpedoButton.addCaptureListener(Actions.run(new Runnable() {

            @Override
            public void run() {
                button_click("btnBuyPearl");
            }
        }));

        ScreenManager.getInstance().getGame().increaseBoosterComboScore();

        // The free-coin offer is added only when isVungleAvailable() returns true. Its completion
        // adds 20 coins, updates the label and saves the balance at once.
        if (ScreenManager.getInstance().getGame().isVungleAvailable()) {
            Utils.addFreeCoin(content, 520, 840, "ShopDlg", 4, new IActivityRequestHandler.ICompleted() {
                @Override
                public void onCompleted() {
                    coins += 20;
                    coinLabel.setText(Integer.toString(coins));
                    GalraVoGame.prefs.setCoin(coins);
                    GalraVoGame.prefs.flush();
                }
            });
        }

        // When the dialog sits directly on a GameStage and is not nested in another dialog, the
        // content moves down 160; otherwise it stays at 0. heightOffset from BaseDlg is added in
        // either case.
        float ty = 0;
        if (getStage() instanceof GameStage && !(getParent() instanceof BaseDlg)) {
            ty = -160;
        }
        content.setPosition(0, ty + heightOffset);
    }

}
