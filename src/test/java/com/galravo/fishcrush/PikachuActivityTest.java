/*
 * Drives the whole game on a Robolectric device through the Phone rule and checks what leaves the
 * app: share and store intents, toast and Play Games lines in the log, stored preferences, the
 * AdMob shares and the process exit. Each test starts the app, sets its state through
 * GalraVoGame.prefs or direct calls on the game, then lets frames or seconds pass so queued work
 * runs before intents and the log are read. centre and tap locate an actor by its atlas region in
 * the text dump of the screen and tap its middle, and lastIntent reads the newest started intent.
 */
package com.galravo.fishcrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.galravo.device.Phone;
import com.galravo.entity.Settings;
import com.galravo.managers.ScreenManager;
import com.galravo.stages.GameStage;
import com.galravo.util.AdsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PikachuActivityTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.galravo.fishcrush";
    /**
     * The exact log line of the toast about a missing connection; tests check only that it is
     * present, not how often it appears.
     */
    private static final String NO_NETWORK = "toast: Error with Connection: No Connection Found!";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Phone.
     */
    @Rule
    public Phone phone = new Phone();

    /** The centre of the first visible actor showing the atlas region, in stage coordinates. */
    private float[] centre(String region) {
        // The dump is read as one actor per line of single-space-separated words: type, "x,y"
        // position, "WxH" size and region name. Only lines of exactly four words whose fourth word
        // equals the region count.
        for (String line : phone.screen().split("\n")) {
            String[] w = line.trim().split(" ");
            if (w.length == 4 && w[3].equals(region)) {
                String[] p = w[1].split(","), s = w[2].split("x");
                // Position plus half the size, e.g. "ExtImage 220,110 20x20 page_active" gives
                // (230, 120).
                return new float[] {Float.parseFloat(p[0]) + Float.parseFloat(s[0]) / 2, Float.parseFloat(p[1]) + Float.parseFloat(s[1]) / 2};
            }
        }
        // An AssertionError that names the region fails the test at the lookup itself rather than
        // at a later step.
        throw new AssertionError(region + " not on screen");
    }

    private void tap(String region) {
        float[] c = centre(region);
        phone.tap(c[0], c[1]);
        // One second lets the click's actions and any dialog settle before the next read.
        phone.waitSeconds(1);
    }

    private Intent lastIntent() {
        List<Intent> intents = phone.intents();
        // With no intent started the list is empty, and get(-1) throws.
        return intents.get(intents.size() - 1);
    }

    /** Goes from the first start's wheel to the menu, without the one-time welcome dialog over it. */
    private void toMenu() {
        // The flag is flushed before Back, so the menu that Back brings up already finds it
        // stored.
        GalraVoGame.prefs.putBoolean("ShowWelcome", true);
        GalraVoGame.prefs.flush();
        phone.back();
        // Four seconds cover the move to the menu; the dump's first line names the current screen.
        phone.waitSeconds(4);
        assertTrue(phone.screen().startsWith("MainScreen"));
    }

    /** WinDlg's Share opens the chooser with the level, stars and store link; offline a Toast shows and the chooser still opens. */
    @Test
    public void shareFromWinDialogOpensChooser() throws Exception {
        phone.start();
        // Mode 2 is the story mode, and level 7 is the number the share texts below must carry.
        GalraVoGame.prefs.setCurrentLevel(2, 7);
        GalraVoGame.prefs.flush();
        ScreenManager.getInstance().show(ScreenManager.Screens.STORY);
        phone.waitSeconds(1);
        // The level is won at once, as the stage ends it when a level is cleared.
        Method endGame = GameStage.class.getDeclaredMethod("endGame");
        endGame.setAccessible(true);
        // The stage must be the story GameStage shown just above, or the reflective call fails.
        endGame.invoke(phone.game().getStage());
        phone.waitSeconds(3);
        // Offline, the first tap logs the toast and still starts the chooser, so one intent exists
        // before the online tap.
        phone.network(false);
        tap("btn_share_win");
        assertTrue(phone.log().contains(NO_NETWORK));
        assertEquals(Intent.ACTION_CHOOSER, lastIntent().getAction());

        phone.network(true);
        tap("btn_share_win");
        // One chooser per tap; ClickShareCount also counts the offline tap, giving 2.
        assertEquals(2, phone.intents().size());
        assertEquals(2, GalraVoGame.prefs.getInteger("ClickShareCount", 0));
        Intent chooser = lastIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with Friends", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("I passed level 7 in Fish Crush!", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // No moves were played, so the score is 0, while the stars are 3.
        assertEquals("I passed level 7 in Fish Crush!\r\nI am playing Fish Crush and got 3 stars on level 7 with a score of 0. Can you beat me?\r\n"
                + STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        // A mode without levels shares its stars, level and mode name.
        ScreenManager.getInstance().show(ScreenManager.Screens.SURVIVAL);
        phone.waitSeconds(1);
        endGame.invoke(phone.game().getStage());
        // Five seconds let the survival stage reach its win dialog before Share is tapped.
        phone.waitSeconds(5);
        tap("btn_share_win");
        share = lastIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I got 1 stars in Survival mode!\r\nI am playing Fish Crush and got 1 stars at level 1 in Survival mode. Can you beat me?\r\n"
                + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The rate prompt of the 15th launch: Yes opens the store page, marks the player friendly, and no prompt is due any more. */
    @Test
    public void rateYesOpensStoreAndStopsPrompts() {
        phone.start();
        // A stored count of 14 makes the restart the 15th launch, and a first-launch date two days
        // back passes the one-day wait.
        GalraVoGame.prefs.putInteger("launch_count", 14);
        GalraVoGame.prefs.putLong("date_firstlaunch", System.currentTimeMillis() - 2L * 24 * 3600 * 1000);
        GalraVoGame.prefs.putBoolean("ShowWelcome", true);
        GalraVoGame.prefs.flush();
        phone.restart().waitSeconds(5);
        // A count of 1 shows the prompt appeared exactly once on that launch.
        assertEquals(1, GalraVoGame.prefs.getInteger("ShowRateCount", 0));
        tap("btn_yes");

        assertEquals(Uri.parse("market://details?id=com.galravo.fishcrush"), lastIntent().getData());
        assertEquals(Intent.ACTION_VIEW, lastIntent().getAction());
        assertTrue(GalraVoGame.prefs.getBoolean("dontshowagain"));
        // With the first-launch date at 0 the day-long wait is long past, so the false result
        // below rests on the other conditions, dontshowagain among them.
        GalraVoGame.prefs.putLong("date_firstlaunch", 0);
        GalraVoGame.prefs.flush();
        assertFalse(Settings.isNeedShowRateDialog());
        String log = phone.log();
        assertTrue(log, log.contains("[PlayGames] unlock achievement_friendly_player"));
        assertTrue(log, log.contains("content_type=RateDlg Click item_id=RateGame"));
    }

    /** Offline the rate link only says so; with no store app the web page opens, and "more games" without any says so. */
    @Test
    public void storePagesFallBackAndWarn() {
        phone.start();
        // Two frames pass after each such call before intents are read.
        phone.game().moreApp();
        phone.frames(2);
        assertEquals(Uri.parse("market://developer?id=GalraVo"), lastIntent().getData());

        phone.network(false);
        // Offline gotoApp returns false and starts nothing: the count stays at the single
        // developer-page intent and dontshowagain stays false.
        assertFalse(phone.game().gotoApp());
        phone.frames(2);
        assertTrue(phone.log().contains(NO_NETWORK));
        assertEquals(1, phone.intents().size());
        assertFalse(GalraVoGame.prefs.getBoolean("dontshowagain"));

        // No store app: only the web page for the app resolves.
        phone.network(true);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        // The store link falls back to the web page and gotoApp returns true.
        assertTrue(phone.game().gotoApp());
        phone.frames(2);
        assertEquals(Uri.parse(STORE), lastIntent().getData());
        phone.game().moreApp();
        phone.frames(2);
        // The developer page has no resolver, so no intent is added beyond the first moreApp and
        // the web page, and the toast is logged instead.
        assertEquals(2, phone.intents().size());
        assertTrue(phone.log().contains("toast: Could not open Android market, please install the market app."));
    }

    /** Signed out (offline start): a score is dropped, a board starts the sign-in and opens after it; signed in, each board opens. */
    @Test
    public void playGamesBoardsOpenAfterSignIn() {
        // Turning the network off before start keeps the app signed out at launch.
        phone.network(false);
        phone.start();
        toMenu();
        assertFalse(phone.log().contains("signed in"));
        // A score sent while signed out produces no submit line.
        phone.game().submitScoreGamePlayServices(50, 1);
        phone.frames(2);
        assertFalse(phone.log().contains("[PlayGames] submit"));

        // The first board tap signs in and then opens the quests, giving the first recorded
        // intent.
        tap("btn_quest");
        assertTrue(phone.log().contains("[PlayGames] signed in as local_player"));
        assertEquals(1, phone.intents().size());
        assertEquals("com.google.android.gms.games.SHOW_QUESTS", lastIntent().getAction());

        tap("btn_leaderboard");
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", lastIntent().getAction());
        // The leaderboard button opens the list of all boards, so no single board id is attached.
        assertFalse(lastIntent().hasExtra("leaderboard_id"));
        tap("btn_achieve");
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", lastIntent().getAction());
        tap("btn_quest");
        assertEquals("com.google.android.gms.games.SHOW_QUESTS", lastIntent().getAction());

        phone.game().showLeaderboard(1);
        phone.game().showLeaderboard(4);
        phone.frames(2);
        // Only five intents exist after both calls, and the newest carries the survival board id
        // from showLeaderboard(4).
        assertEquals(5, phone.intents().size());
        assertEquals("leaderboard_survival_mode", lastIntent().getStringExtra("leaderboard_id"));
    }

    /** Signed in: scores, events and unlocks reach Play Games at the code's thresholds; offline the quest counters wait in the preferences. */
    @Test
    public void playGamesProgressOnlyWhenOnline() {
        phone.start();
        // Preloaded quest counters of 3 and 2 are what the events must later report.
        GalraVoGame.prefs.putInteger("SharkDie_CountQuest", 3);
        GalraVoGame.prefs.putInteger("BadFishDie_CountQuest", 2);
        GalraVoGame.prefs.flush();
        phone.network(false);
        GalraVoGame game = phone.game();
        // Offline, the call leaves the counters and the log unchanged, as the checks below show.
        game.increaseFishDieForQuest();
        game.unlockTimeModeAchievements(300);
        phone.frames(2);
        assertFalse(phone.log().contains("[PlayGames] event"));
        assertFalse(phone.log().contains("[PlayGames] unlock"));
        assertEquals(3, GalraVoGame.prefs.getInteger("SharkDie_CountQuest", 0));

        phone.network(true);
        // Only log text written after this offset is compared below.
        int from = phone.log().length();
        game.increaseFishDieForQuest();
        game.submitScoreGamePlayServices(345, 3);
        // Only the first submit, with mode 3, appears in the expected list.
        game.submitScoreGamePlayServices(345, 9);
        game.unlockTimeModeAchievements(179);
        game.unlockTimeModeAchievements(220);
        game.unlockProtectorMode(80f);
        game.unlockStorySpecialLevels(15);
        game.unlockStorySpecialLevels(20);
        game.unlockSurvivalSpecialLevels(17);
        game.unlockSurvivalSpecialLevels(25);
        phone.frames(2);
        // The regex removes each whole line, with its line break, that does not start with
        // [PlayGames]; each kept line ends in a break, hence the final empty element of the join.
        assertEquals(String.join("\n",
                "[PlayGames] event event_catch_the_sharks 3",
                "[PlayGames] event event_catch_the_bad_fishes 2",
                "[PlayGames] submit leaderboard_time_mode 345",
                "[PlayGames] unlock achievement_time_rush__junior",
                "[PlayGames] unlock achievement_time_rush__senior",
                "[PlayGames] unlock achievement_keep_mermaids_pearls__junior",
                "[PlayGames] unlock achievement_keep_mermaids_pearls__senior",
                "[PlayGames] unlock achievement_story_adventure_1",
                "[PlayGames] unlock achievement_story_adventure_2",
                "[PlayGames] unlock achievement_survival_adventure__junior",
                "[PlayGames] unlock achievement_survival_adventure__senior", ""),
                phone.log().substring(from).replaceAll("(?m)^(?!\\[PlayGames\\]).*\\R", ""));
        // A default of 9 keeps a missing key from passing as 0; both counters are zeroed once
        // their events are sent.
        assertEquals(0, GalraVoGame.prefs.getInteger("SharkDie_CountQuest", 9));
        assertEquals(0, GalraVoGame.prefs.getInteger("BadFishDie_CountQuest", 9));
    }

    /** Screen views, dialog views, clicks, language changes and level-ups go to Firebase Analytics. */
    @Test
    public void analyticsEvents() {
        phone.start();
        toMenu();
        tap("shop_icon");
        ScreenManager.getInstance().show(ScreenManager.Screens.LEVEL);
        phone.waitSeconds(1);
        phone.game().trackUserLanguage("en");
        phone.game().submitWinLevel(4, 0, 250, 0, 2);
        String log = phone.log();
        // Each line is checked by containment, so order and other log lines do not matter.
        for (String line : new String[] {
                "[Analytics] select_content content_type=MainStage Click item_id=Purchase Shop",
                "[Analytics] select_content content_type=Dialog View item_id=",
                "[Analytics] select_content content_type=Screen View item_id=Level Stage",
                "[Analytics] select_content content_type=Change Language To English item_id=en",
                "[Analytics] level_up character=Statistic Story Mode level=4"})
            assertTrue(line, log.contains(line));
    }

    /** The remote config defaults reach AdsManager's AdMob shares once the fetch completes. */
    @Test
    public void remoteConfigDefaultsReachAds() throws Exception {
        // Zeroing the shares first means a value of 100 after start can only come from the config
        // defaults.
        AdsManager.getInstance().setAdmobPercent(0, 0);
        phone.start();
        for (String name : new String[] {"bannerAdmobPercent", "interstitialAdmobPercent"}) {
            // The shares are private fields, read by reflection; getLong returns them as long
            // values.
            Field field = AdsManager.class.getDeclaredField(name);
            field.setAccessible(true);
            assertEquals(name, 100L, field.getLong(AdsManager.getInstance()));
        }
    }

    /** forceExit finishes the Activity before it ends the process (the exit is stopped here). */
    @Test
    public void forceExitFinishesActivity() {
        phone.start();
        SecurityManager before = System.getSecurityManager();
        // System.exit is turned into a SecurityException carrying the status, so the JVM keeps
        // running; the empty checkPermission lets every other check, including restoring the old
        // manager, pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            phone.activity().forceExit();
            // Reached only if forceExit returns without calling System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even when the assertions fail, so later tests exit
            // normally.
            System.setSecurityManager(before);
        }
        assertTrue(phone.activity().isFinishing());
    }
}
