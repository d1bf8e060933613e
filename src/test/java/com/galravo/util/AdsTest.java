package com.galravo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.vending.billing.BillingService;
import com.galravo.device.Phone;
import com.galravo.dialog.PurchaseShopDlgTest;
import com.galravo.entity.Settings;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public Phone phone = new Phone();

    /** The banner views over the game view. */
    public static List<AdView> banners(Phone phone) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) phone.activity().findViewById(android.R.id.content)).getChildAt(0);
        List<AdView> banners = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) if (layout.getChildAt(i) instanceof AdView) banners.add((AdView) layout.getChildAt(i));
        return banners;
    }

    private String banner() {
        AdView banner = banners(phone).get(0);
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        return banner.getVisibility() != View.VISIBLE ? "hidden"
                : rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 ? "bottom" : rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? "top" : "?";
    }

    @After
    public void forgetPurchases() {
        // The billing stand-in keeps an owned remove_ads for the process, as the Play Store would.
        BillingService.consume("remove_ads");
    }

    /** The banner: hidden while loading, at the bottom of menus, hidden in play, at the top over a game's dialog. */
    @Test
    public void bannerFollowsTheScreens() {
        phone.start();
        assertEquals("hidden", banner());
        phone.waitSeconds(1);
        assertEquals("LuckyCircleScreen bottom", phone.screen().split("\n")[0] + " " + banner());
        phone.back();
        phone.waitSeconds(5);
        PurchaseShopDlgTest.tapOn(phone, "\"Tap to continue\"", 0);
        assertEquals("MainScreen bottom", phone.screen().split("\n")[0] + " " + banner());
        Settings settings = new Settings();
        settings.putBoolean("IsHelp0", true);
        settings.flush();
        PurchaseShopDlgTest.tapOn(phone, "\"Protector\"", 0);
        phone.waitSeconds(2);
        assertEquals("ProtectorModeScreen hidden", phone.screen().split("\n")[0] + " " + banner());
        phone.back();
        assertTrue(phone.screen().contains("PauseDlg"));
        assertEquals("top", banner());
    }

    /** No interstitial in the first two launches; from the third the menus show them, until remove_ads is paid. */
    @Test
    public void interstitialsFromTheThirdLaunchUntilAdsAreRemoved() {
        PurchaseShopDlgTest.toMenu(phone);
        phone.restart().waitSeconds(5);
        assertTrue(phone.screen().startsWith("MainScreen"));
        assertFalse(phone.log().contains("interstitial"));
        Settings settings = new Settings();
        // The launch count is read before it rises: 7 makes the 8th launch, past the tips of launches 3 to 6.
        settings.putInteger("launch_count", 7);
        // Not yet the third home visit, whose free-coin tip would cover the shop.
        settings.putInteger("count_open", 0);
        settings.flush();
        phone.restart().waitSeconds(5);
        assertEquals(1, phone.log().split("interstitial shown", -1).length - 1);

        PurchaseShopDlgTest.tapOn(phone, "shop_icon", 0);
        BillingService.paidSkuForTest = "remove_ads";
        PurchaseShopDlgTest.tapOn(phone, "btn_purchase", 0);
        assertTrue(phone.log().contains("[Billing] purchase remove_ads: paid"));
        assertFalse(new Settings().isDisplayAdv());
        assertEquals(0, banners(phone).size());
        assertEquals(1, phone.screen().split(" btn_purchase\n", -1).length - 1);
        PurchaseShopDlgTest.tapOn(phone, "btn_back_shop", 0);
        PurchaseShopDlgTest.tapOn(phone, "shop_icon", 0);
        assertFalse(phone.screen().contains("\"Remove ads\""));
        PurchaseShopDlgTest.tapOn(phone, "btn_back_shop", 0);
        PurchaseShopDlgTest.tapOn(phone, "\"Story\"", 0);
        assertTrue(phone.screen().startsWith("LevelModeScreen"));
        assertEquals(1, phone.log().split("interstitial shown", -1).length - 1);
    }
}
