/*
 * Robolectric tests that drive the game through the Phone rule. tapOn finds an actor in the text
 * dump from phone.screen() and taps its centre, and toMenu brings a fresh launch to the main menu.
 * The tests then check the coin shop against its labels, the billing and ads log lines, and the
 * values stored in Settings.
 */
package com.galravo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.vending.billing.BillingService;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galravo.device.Phone;
import com.galravo.entity.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseShopDlgTest {
    @Rule
    public Phone phone = new Phone();

    /** Taps the centre of the n-th visible actor whose screen line ends with what (a region name or a quoted label). */
    public static void tapOn(Phone phone, String what, int n) {
        // A dump line, once trimmed, is the class name, then x,y, then widthxheight, then the
        // region or label. "OnOffButton 109,416 70x95 bomb_off" gives a tap at 144, 463.5.
        for (String line : phone.screen().split("\n")) {
            // n drops only on matching lines, because && skips the decrement otherwise, so n = 1
            // taps the second match.
            if (line.endsWith(" " + what) && n-- == 0) {
                String[] w = line.trim().split(" ");
                String[] p = w[1].split(","), s = w[2].split("x");
                phone.tap(Float.parseFloat(p[0]) + Float.parseFloat(s[0]) / 2, Float.parseFloat(p[1]) + Float.parseFloat(s[1]) / 2);
                phone.waitSeconds(1);
                return;
            }
        }
        // Reached only when fewer than n + 1 lines match; the dump is added to the message to show
        // what was on screen.
        fail(what + " not on screen:\n" + phone.screen());
    }

    /** Opens the app on the main menu past the welcome gift (+10 coins). */
    public static void toMenu(Phone phone) {
        phone.start().waitSeconds(1);
        phone.back();
        phone.waitSeconds(5);
        tapOn(phone, "\"Tap to continue\"", 0);
    }

    /**
     * Only the stage's top-level actors are searched, and the result is null once the dialog has
     * closed, so callers use it only while the shop is open.
     */
    private PurchaseShopDlg shop() {
        for (Actor actor : phone.stage().getActors()) if (actor instanceof PurchaseShopDlg) return (PurchaseShopDlg) actor;
        return null;
    }

    /** Unpaid, both buttons leave coins and ads as they were; prices are asked for while none is stored, then read from prefs. */
    @Test
    public void unpaidPurchasesChangeNothingAndStoredPricesAreShown() {
        toMenu(phone);
        tapOn(phone, "shop_icon", 0);
        assertEquals("10", shop().coinLabel.getText().toString());
        assertTrue(phone.log().contains("[Billing] price query [remove_ads, buy_pearls]: no prices"));

        tapOn(phone, "btn_purchase", 0);
        tapOn(phone, "btn_purchase", 1);
        phone.waitSeconds(1);
        assertTrue(phone.log().contains("[Billing] purchase remove_ads: unpaid"));
        assertTrue(phone.log().contains("[Billing] purchase buy_pearls: unpaid"));
        assertEquals("10", shop().coinLabel.getText().toString());
        assertTrue(shop().removeAdsButton.isVisible());
        Settings settings = new Settings();
        assertEquals(10, settings.getCoin());
        assertTrue(settings.isDisplayAdv());

        tapOn(phone, "btn_back_shop", 0);
        // The prices go under their sku keys, the same keys getListPrice stores them under, so the
        // next opening reads them instead of querying.
        settings.putString("remove_ads", "0.99 $");
        settings.putString("buy_pearls", "1.99 $");
        settings.flush();
        // Splitting on the phrase gives one more part than there are occurrences; an unchanged
        // count shows that reopening made no new query.
        int queries = phone.log().split("price query").length;
        tapOn(phone, "shop_icon", 0);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"0.99 $\"") && screen.contains("\"1.99 $\""));
        assertEquals(queries, phone.log().split("price query").length);
    }

    private static int count(String text, String part) {
        // The -1 limit keeps trailing empty parts, so a match at the very end still counts: "a b
        // b" split on "b" gives three parts, hence two. part is read as a regular expression.
        return text.split(part, -1).length - 1;
    }

    /** From the third home visit the free-coin video shows (its tooltip twice at most); the game shop's "+" sells 50 coins that the shop then shows. */
    @Test
    public void freeCoinsFromTheThirdVisitAndPaidCoinsThroughTheGameShop() {
        toMenu(phone);
        Settings settings = new Settings();
        settings.putBoolean("IsHelp0", true);
        // Past the one-time tips of launches 3 to 6, which would cover the menu.
        settings.putInteger("launch_count", 7);
        settings.flush();
        // toMenu was the first visit and each restart here is one more; only the second visit
        // still lacks the free-coin button.
        for (int visit = 2; visit <= 3; visit++) {
            phone.restart().waitSeconds(5);
            tapOn(phone, "shop_icon", 0);
            if (visit == 2) {
                assertFalse(phone.screen().contains("ExtAdFreeCoinButton"));
                tapOn(phone, "btn_back_shop", 0);
            }
        }
        assertEquals(1, count(phone.screen(), "ExtAdFreeCoinButton"));
        assertEquals(1, count(phone.screen(), "Watch video"));
        phone.waitSeconds(3);
        tapOn(phone, "\"Free +20\"", 0);
        assertTrue(phone.log().contains("[UnityAds] rewarded video shown"));
        assertEquals("30", shop().coinLabel.getText().toString());
        assertEquals(30, new Settings().getCoin());
        tapOn(phone, "btn_back_shop", 0);

        tapOn(phone, "\"Protector\"", 0);
        phone.waitSeconds(3);
        tapOn(phone, "shop_icon", 0);
        // The game shop is the last actor added to the stage.
        ShopDlg gameShop = (ShopDlg) phone.stage().getActors().peek();
        assertEquals(1, count(phone.screen(), "Watch video"));
        phone.waitSeconds(3);
        tapOn(phone, "btn_add", 0);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("PurchaseShopDlg") && count(screen, "ExtAdFreeCoinButton") == 2);
        assertEquals(0, count(screen, "Watch video"));
        // The pearls purchase now succeeds, and buyItem's 50 coins take the 30 to 80.
        BillingService.paidSkuForTest = "buy_pearls";
        tapOn(phone, "btn_purchase", 1);
        assertEquals(80, new Settings().getCoin());
        // The second back button belongs to the purchase dialog; closing it lets the game shop's
        // label show the new 80.
        tapOn(phone, "btn_back_shop", 1);
        assertEquals("80", gameShop.coinLabel.getText().toString());
    }
}
