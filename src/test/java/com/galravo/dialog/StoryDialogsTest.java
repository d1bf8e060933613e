package com.galravo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.galravo.stages.StoryModeStageTest.tapRegion;
import static com.galravo.stages.StoryModeStageTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galravo.device.Phone;
import com.galravo.entity.Settings;
import com.galravo.stages.AbstractStage.State;
import com.galravo.stages.CurrentSetting;
import com.galravo.stages.GameStage;
import com.galravo.util.AdsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryDialogsTest {
    @Rule
    public Phone phone = new Phone();

    /** Opens Story level 2 from the menu with the help bubbles already seen and the given pearls. */
    private GameStage openLevel2(int coins) {
        phone.start();
        Settings prefs = new Settings();
        for (String seen : new String[] {"ShowWelcome", "HelpUseShop", "UseWeapon"}) prefs.putBoolean(seen, true);
        prefs.activeLevel(2, 2);
        prefs.setCoin(coins);
        prefs.flush();
        phone.restart().waitSeconds(4);
        phone.tap(317, 519);
        phone.waitSeconds(1);
        phone.tap(305, 710);
        phone.waitSeconds(1);
        return (GameStage) phone.stage();
    }

    /** Pause by button, Back and the home button; Back and Continue resume, Replay restarts the level counting a fail, Home leaves. */
    @Test
    public void pauseDialogContinuesReplaysOrGoesHome() {
        GameStage s = openLevel2(0);
        phone.tap(588, 458); // the shop opens only with pearls
        phone.waitSeconds(1);
        assertFalse(phone.screen().contains("ShopDlg"));
        phone.tap(595, 810);
        phone.waitSeconds(1);
        String pause = phone.screen();
        assertTrue(pause, pause.contains("PauseDlg") && pause.contains("\"Paused\"") && pause.contains("\"Continue\"")
                && pause.contains("\"Replay\"") && pause.contains(" btn_home_win") && pause.contains(" btn_music") && pause.contains(" btn_sound"));
        assertEquals(State.Paused, s._state);
        phone.back();
        phone.waitSeconds(1);
        assertEquals(State.Playing, s._state);
        assertFalse(phone.screen().contains("PauseDlg"));

        phone.back();
        phone.waitSeconds(1);
        assertTrue(phone.screen().contains("PauseDlg"));
        phone.tap(320, 437); // Continue
        phone.waitSeconds(1.5f);
        assertEquals(State.Playing, s._state);

        phone.home();
        assertTrue(phone.screen().contains("PauseDlg"));
        phone.waitSeconds(1);
        phone.tap(320, 346); // Replay
        phone.waitSeconds(1.5f);
        assertEquals(State.Playing, s._state);
        assertEquals(1, new Settings().getInteger("2_Fail2"));
        assertEquals(2, new Settings().getCurrentLevel(2));
        assertEquals(0, s.getFishCatched());

        phone.tap(595, 810);
        phone.waitSeconds(1);
        tapRegion(phone, "btn_home_win");
        phone.waitSeconds(1);
        assertTrue(phone.screen().startsWith("MainScreen"));
    }

    /** The HUD pearl button opens the shop; buys take their price while the pearls last, "+" opens the purchase dialog, and closing resumes with the new counts; the second opening offers 10 pearls for a share, which then buy. */
    @Test
    public void shopSellsWeaponsForPearls() {
        GameStage s = openLevel2(40);
        phone.tap(588, 458);
        phone.waitSeconds(1);
        String shop = phone.screen();
        assertTrue(shop, shop.contains("ShopDlg") && shop.contains("\"Shop\"") && shop.contains("ExtLabel 285,555 16x19 \"40\""));
        assertTrue(shop, shop.contains("OnOffButton 109,416 70x95 bomb_off\n        SimpleImage 159,411 33x32 red_circle_off"));
        assertEquals(State.Paused, s._state);

        phone.tap(459, 470); // 2 bombs for 15
        phone.waitSeconds(0.5f);
        phone.tap(459, 235); // 2 mines for 20
        phone.waitSeconds(0.5f);
        phone.tap(459, 352); // 2 octopus for 15: 5 pearls left
        phone.waitSeconds(0.5f);
        Settings stored = new Settings();
        assertEquals(5, stored.getCoin());
        assertEquals(2, stored.getInteger("Number_Boom"));
        assertEquals(2, stored.getInteger("Number_Torpedo"));
        assertEquals(0, stored.getInteger("Number_Octopus"));
        assertTrue(phone.screen().contains("OnOffButton 109,416 70x95 bomb\n        SimpleImage 159,411 33x32 red_circle\n"));

        phone.tap(460, 567); // +
        phone.waitSeconds(1);
        assertTrue(phone.screen().contains("PurchaseShopDlg"));
        phone.back();
        phone.waitSeconds(1);
        assertFalse(phone.screen().contains("PurchaseShopDlg"));

        phone.tap(313, 122); // back
        phone.waitSeconds(1);
        String hud = phone.screen();
        assertFalse(hud, hud.contains("ShopDlg"));
        assertEquals(State.Playing, s._state);
        assertTrue(hud, hud.contains("ExtLabel 578,207 28x19 \"2\"") && hud.contains("ExtLabel 578,107 28x19 \"2\"")
                && hud.contains("ExtLabel 597,417 28x19 \"5\""));

        phone.tap(588, 458);
        phone.waitSeconds(1.5f);
        tapRegion(phone, "btn_yes"); // share: 15 pearls
        phone.waitSeconds(0.5f);
        phone.tap(459, 470);
        phone.waitSeconds(0.5f);
        assertEquals(0, new Settings().getCoin());
        assertEquals(4, new Settings().getInteger("Number_Boom"));
    }

    /** Built without a stage, the shop's back button closes it and shows the banner, and the fail dialog's free pearls are paid and the video shown. */
    @Test
    public void dialogsWithoutStageCloseAndPay() {
        GameStage s = openLevel2(20);
        s._state = State.Paused;
        s.addActor(new ShopDlg(null));
        phone.waitSeconds(1);
        tapRegion(phone, "btn_back_shop");
        assertFalse(phone.screen().contains("ShopDlg"));
        assertEquals(View.VISIBLE, AdsTest.banners(phone).get(0).getVisibility());

        CurrentSetting.isShowFreeCoin = true;
        s.addActor(new FailseLevelDlg(null));
        phone.waitSeconds(3);
        tapRegion(phone, "\"Free +20\"");
        assertEquals(40, new Settings().getCoin());
        assertTrue(phone.log().contains("[UnityAds] rewarded video shown"));
    }

    /** Four escaped fish lose the level: Yes plays it again with four hearts, No goes to the menu; each fail is counted. */
    @Test
    public void failDialogRetriesOrGoesHome() {
        GameStage s = openLevel2(0);
        waitFor(phone, "FailseLevelDlg", 20);
        phone.waitSeconds(0.1f); // the dialog builds itself on its first frame on the stage
        String fail = phone.screen();
        assertTrue(fail, fail.contains("\"Retry?\"") && fail.contains(" btn_yes") && fail.contains(" btn_no"));
        assertEquals(0, s.lifeCount);
        assertEquals(1, new Settings().getInteger("2_Fail2"));
        phone.waitSeconds(1);
        tapRegion(phone, "btn_yes");
        assertEquals(State.Playing, s._state);
        assertEquals(4, s.lifeCount);
        assertEquals(4, phone.screen().split(" hb\n", -1).length - 1);

        waitFor(phone, "FailseLevelDlg", 20);
        phone.waitSeconds(0.1f);
        assertEquals(2, new Settings().getInteger("2_Fail2"));
        phone.waitSeconds(1);
        tapRegion(phone, "btn_no");
        phone.waitSeconds(1);
        assertTrue(phone.screen().startsWith("MainScreen"));
    }

}
