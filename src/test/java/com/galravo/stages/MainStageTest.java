package com.galravo.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.galravo.actions.ActionCollect;
import com.galravo.device.Phone;
import com.galravo.entity.Settings;
import com.galravo.fishcrush.GalraVoGame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.Permission;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainStageTest {
    @Rule
    public Phone phone = new Phone();

    /** Opens the app on the main menu (the wheel's Back) once the mode buttons are in place. */
    private void toMenu(String protector) {
        phone.start().waitSeconds(0.5f);
        if (phone.screen().startsWith("LuckyCircleScreen")) phone.back();
        waitFor(protector);
        phone.waitSeconds(1.2f);
    }

    private void toMenu() {
        toMenu("Protector");
    }

    /** Closes the app, stores the values (key, value pairs), and opens it again on the menu. */
    private void restartWith(Object... values) {
        phone.close();
        put(values);
        toMenu();
    }

    /** Through the level map and back, so the menu is built again. */
    private void reopenMenu() {
        tapOn("Story");
        assertEquals("LevelModeScreen", screenName());
        phone.back();
        waitFor("Protector");
        phone.waitSeconds(0.8f);
    }

    /** Survival with a saved level 3 opens its AlertDlg. */
    private void openSurvivalAlert() {
        tapOn("Survival");
        waitFor("Level 3");
        phone.waitSeconds(0.5f);
    }

    /** The AlertDlg's Replay asks are_you_sure. */
    private void survivalReplayAsks() {
        openSurvivalAlert();
        tapOn("Replay");
        waitFor("Are you sure?");
        phone.waitSeconds(0.5f);
    }

    private static void put(Object... values) {
        Settings settings = new Settings();
        for (int i = 0; i < values.length; i += 2) {
            String key = (String) values[i];
            Object v = values[i + 1];
            if (v instanceof Boolean) settings.putBoolean(key, (Boolean) v);
            else if (v instanceof Long) settings.putLong(key, (Long) v);
            else settings.putInteger(key, (Integer) v);
        }
        settings.flush();
    }

    private static int integer(String key) {
        return new Settings().getInteger(key, 0);
    }

    /** The first visible actor showing this label text or atlas region, or null. */
    private Actor find(String what) {
        return find(phone.stage().getRoot(), what);
    }

    private static Actor find(Actor actor, String what) {
        if (!actor.isVisible()) return null;
        if (actor instanceof Label && ((Label) actor).getText().toString().equals(what)) return actor;
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
            TextureRegion region = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
            if (region instanceof AtlasRegion && ((AtlasRegion) region).name.equals(what)) return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, what);
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean shows(String what) {
        return find(what) != null;
    }

    private void waitFor(String what) {
        for (int i = 0; i < 600 && !shows(what); i++) phone.frames(1);
        assertTrue(what + " in\n" + phone.screen(), shows(what));
    }

    /** Taps the centre of the actor showing this text or region, then lets its click action run. */
    private void tapOn(String what) {
        Actor actor = find(what);
        assertNotNull(what + " in\n" + phone.screen(), actor);
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        phone.tap(p.x, p.y);
        phone.waitSeconds(0.8f);
    }

    private String screenName() {
        return phone.screen().split("\n")[0];
    }

    /** The first start's welcome gift: +10 coins once, closed by a tap, no language tip on an English device. */
    @Test
    public void welcomeGivesTenCoinsOnceAndClosesOnTap() {
        toMenu();
        String menu = phone.screen();
        assertTrue(menu, menu.contains("WelcomeDlg") && menu.contains("\"+10\""));
        assertEquals(10, integer("Coin"));
        tapOn("Tap to continue");
        phone.waitSeconds(0.5f);
        menu = phone.screen();
        assertFalse(menu, menu.contains("WelcomeDlg") || menu.contains("language"));
        // The intro cloud's path sets off from where the cloud stands.
        Actor cloud = new Actor();
        cloud.setPosition(-300, 800);
        cloud.addAction(ActionCollect.moveTo(0, 800));
        cloud.act(0);
        assertEquals(-300, cloud.getX(), 0.01);
        assertEquals(800, cloud.getY(), 0.01);

        restartWith();
        phone.waitSeconds(1);
        assertFalse(phone.screen().contains("WelcomeDlg"));
        assertEquals(10, integer("Coin"));
    }

    /** Launches 3 to 6 show the quests, achievements, gifts and leaderboard tips, each once; Back closes an open tip first. */
    @Test
    public void tooltipsOnLaunchesThreeToSixEachOnce() {
        String[] tips = {"Join the Quests to get special Reward!", "Get challenge Achievements to master the game",
                "Send or request gifts (boosters) to/from your friends!", "Leaderboard to compare rank with other players"};
        toMenu();
        restartWith("launch_count", 1, "ShowWelcome", true);
        assertFalse(phone.screen().contains("ToolTipDlg"));
        for (String tip : tips) {
            restartWith();
            assertTrue(tip + " in\n" + phone.screen(), shows(tip));
            if (tip == tips[0]) {
                phone.back();
                phone.waitSeconds(0.5f);
                assertFalse(phone.screen(), phone.screen().contains("ToolTipDlg") || phone.screen().contains("ConfirmExitDlg"));
                phone.back();
                assertTrue(phone.screen().contains("ConfirmExitDlg"));
            }
        }
        restartWith("launch_count", 2);
        assertFalse(phone.screen().contains("ToolTipDlg"));
    }

    /** Story opens the map; Survival needs story level 5 and Time level 9 (else the tip with 4 or 8); Survival, Time, Protector open their games. */
    @Test
    public void modeButtonsOpenTheirGamesOrTellTheLock() {
        String tip = "Finish level %d of Story to unlock this mode.";
        toMenu();
        tapOn("Tap to continue");
        put("2_MaxLevelPlayed", 4);
        reopenMenu();
        tapOn("Survival");
        assertTrue(phone.screen(), shows(String.format(tip, 4)));
        tapOn("Time");
        assertTrue(phone.screen(), shows(String.format(tip, 8)) && !shows(String.format(tip, 4)));

        put("2_MaxLevelPlayed", 8);
        reopenMenu();
        tapOn("Time");
        assertTrue(phone.screen(), shows(String.format(tip, 8)));
        tapOn("Protector");
        assertEquals("ProtectorModeScreen", screenName());

        restartWith("2_MaxLevelPlayed", 5, "launch_count", 10);
        tapOn("Survival");
        assertEquals("SurvivalModeScreen", screenName());
        restartWith("2_MaxLevelPlayed", 9);
        tapOn("Time");
        assertEquals("TimeModeScreen", screenName());
    }

    /** A saved survival level opens AlertDlg: Home closes it, Replay asks (No keeps it), Continue resumes, Replay + Yes restarts at 1. */
    @Test
    public void savedSurvivalLevelAsksContinueOrReplay() {
        toMenu();
        tapOn("Tap to continue");
        put("2_MaxLevelPlayed", 5, "1_CurrentLevel", 3, "1_CurrentScore", 70);
        reopenMenu();
        openSurvivalAlert();
        tapOn("Home");
        assertFalse(phone.screen().contains("AlertDlg"));

        survivalReplayAsks();
        tapOn("btn_no");
        assertTrue(phone.screen(), phone.screen().contains("AlertDlg") && !phone.screen().contains("ConfirmDlg"));
        assertEquals(3, integer("1_CurrentLevel"));
        tapOn("Continue");
        assertEquals("SurvivalModeScreen", screenName());
        assertEquals(3, integer("1_CurrentLevel"));

        restartWith();
        survivalReplayAsks();
        tapOn("btn_yes");
        assertEquals("SurvivalModeScreen", screenName());
        assertEquals(1, integer("1_CurrentLevel"));
    }

    private static boolean musicPlaying() {
        for (Music music : GalraVoGame.assets.getAll(Music.class, new Array<>())) if (music.isPlaying()) return true;
        return false;
    }

    /** Music and sound buttons switch their image and stored setting, the menu music stops and starts, and a restart keeps them. */
    @Test
    public void musicAndSoundButtonsSwitchAndAreKept() {
        toMenu();
        tapOn("Tap to continue");
        assertTrue(musicPlaying());
        tapOn("btn_music");
        assertTrue(shows("btn_music_off") && !new Settings().getBoolean("Music", true) && !musicPlaying());
        tapOn("btn_music_off");
        assertTrue(shows("btn_music") && new Settings().getBoolean("Music", false) && musicPlaying());
        tapOn("btn_sound");
        assertTrue(shows("btn_sound_off") && !new Settings().getBoolean("Sound", true));

        restartWith();
        assertTrue(shows("btn_sound_off") && shows("btn_music") && musicPlaying());
    }

    /** On a Vietnamese device: the welcome's language tip, then the language dialog switches to English and back; the current one just closes it. */
    @Test
    @Config(qualifiers = "vi-w640dp-h960dp-mdpi")
    public void vietnameseDeviceSwitchesLanguage() {
        toMenu("Bao ve");
        tapOn("Cham de tiep tuc");
        assertTrue(phone.screen(), shows("Ban co the doi ngon ngu bang nut ngon ngu."));
        phone.waitSeconds(3);

        tapOn("btn_language");
        waitFor("Ngon ngu");
        phone.waitSeconds(0.5f);
        tapOn(new Locale("en").getDisplayLanguage(new Locale("vi")));
        assertEquals("en", new Settings().getString("CurrentLanguage"));
        assertTrue(phone.screen(), shows("Story") && shows("Survival") && shows("Time") && shows("Protector") && !shows("Language"));
        assertTrue(phone.log().contains("Change Language To English"));

        tapOn("btn_language");
        waitFor("Language");
        phone.waitSeconds(0.5f);
        tapOn("Vietnamese");
        assertEquals("vi", new Settings().getString("CurrentLanguage"));
        assertTrue(phone.screen(), shows("Cot truyen") && shows("Bao ve"));

        tapOn("btn_language");
        waitFor("Ngon ngu");
        phone.waitSeconds(0.5f);
        tapOn(new Locale("vi").getDisplayLanguage(new Locale("vi")));
        assertFalse(phone.screen(), phone.screen().contains("ChooseLanguageDlg"));
        assertEquals("vi", new Settings().getString("CurrentLanguage"));
        assertTrue(phone.screen(), shows("Cot truyen") && shows("Bao ve"));
    }

    private static final long DAYS_AGO = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;

    /** The 15th launch a day after the first asks for a rating; Yes opens the store page and it never asks again. */
    @Test
    public void rateOnFifteenthLaunchYesOpensStoreOnce() {
        toMenu();
        tapOn("Tap to continue");
        restartWith("launch_count", 14, "date_firstlaunch", DAYS_AGO);
        waitFor("Rate us");
        phone.waitSeconds(0.5f);
        assertEquals(1, integer("ShowRateCount"));
        tapOn("btn_yes");
        assertFalse(phone.screen().contains("RateDlg"));
        assertEquals("market://details?id=com.galravo.fishcrush", phone.intents().get(phone.intents().size() - 1).getDataString());
        assertTrue(new Settings().getBoolean("dontshowagain"));

        restartWith("launch_count", 14, "date_firstlaunch", DAYS_AGO);
        phone.waitSeconds(0.5f);
        assertFalse(phone.screen().contains("RateDlg"));
    }

    /** No prompt before a day has passed or on another launch than the 15th; No closes it and records the refusal. */
    @Test
    public void rateNeedsLaunchFifteenAndADayNoRecordsRefusal() {
        toMenu();
        tapOn("Tap to continue");
        restartWith("launch_count", 14);
        phone.waitSeconds(0.5f);
        assertFalse(phone.screen().contains("RateDlg"));
        restartWith("launch_count", 15, "date_firstlaunch", DAYS_AGO);
        phone.waitSeconds(0.5f);
        assertFalse(phone.screen().contains("RateDlg"));

        restartWith("launch_count", 14, "date_firstlaunch", DAYS_AGO);
        waitFor("Rate us");
        phone.waitSeconds(0.5f);
        tapOn("btn_no");
        assertFalse(phone.screen().contains("RateDlg"));
        assertTrue(phone.log().contains("item_id=NotRate"));
        assertTrue(new Settings().getLong("date_firstlaunch", 0) > DAYS_AGO + 24 * 3600 * 1000L);
        assertTrue(phone.intents().isEmpty());
    }

    /** Back opens the exit dialog: No, Thanks closes it, its other button opens the store (Rate) or developer page (More), Yes exits. */
    @Test
    public void backOpensExitDialog() {
        toMenu();
        tapOn("Tap to continue");
        boolean rate = false, more = false;
        int opens = 0;
        while (!(rate && more) && opens < 40) {
            phone.back();
            opens++;
            waitFor("No, Thanks");
            phone.waitSeconds(0.5f);
            assertTrue(shows("Exit Game?"));
            if (shows("Rate Game") && !rate) {
                tapOn("Rate Game");
                assertEquals("market://details?id=com.galravo.fishcrush", phone.intents().get(phone.intents().size() - 1).getDataString());
                rate = true;
            } else if (shows("More Game") && !more) {
                tapOn("More Game");
                assertTrue(phone.intents().get(phone.intents().size() - 1).getDataString().startsWith("market://developer?id="));
                more = true;
            }
            tapOn("No, Thanks");
            assertFalse(phone.screen().contains("ConfirmExitDlg"));
        }
        assertTrue(rate && more);
        assertEquals(opens, integer("Shop_Launch"));

        phone.back();
        waitFor("Yes");
        phone.waitSeconds(0.5f);
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            tapOn("Yes");
            phone.waitSeconds(1);
        } catch (RuntimeException e) {
            // the System.exit refused above, as thrown out of the stage's actions
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        assertTrue(phone.activity().isFinishing());
    }
}
