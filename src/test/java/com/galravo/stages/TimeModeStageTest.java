package com.galravo.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galravo.actors.BaseActorMove;
import com.galravo.actors.BoosterActor;
import com.galravo.actors.ProgressCircle;
import com.galravo.device.Phone;
import com.galravo.dialog.HelpPlayModeDlg;
import com.galravo.dialog.IntroFishDlg;
import com.galravo.dialog.PauseDlg;
import com.galravo.dialog.WinDlg;
import com.galravo.entity.Settings;
import com.galravo.managers.LanguagesManager;
import com.galravo.managers.SoundManager;
import com.galravo.utils.Assets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TimeModeStageTest {
    @Rule
    public Phone phone = new Phone();

    /** Opens Time mode from the menu (unlocked by Story level 9) and closes its first-time help. */
    private TimeModeStage open() {
        phone.start();
        Settings prefs = seenBefore();
        prefs.putInteger("2_MaxLevelPlayed", 9);
        prefs.flush();
        phone.restart().waitSeconds(4);
        phone.tap(320, 330);
        phone.waitSeconds(1.5f);
        TimeModeStage stage = (TimeModeStage) phone.stage();
        assertTrue(has(stage, HelpPlayModeDlg.class));
        assertEquals("60", stage.timeLabel.getText().toString());
        phone.tap(320, 480);
        phone.waitSeconds(1);
        phone.tap(320, 480);
        return stage;
    }

    /** The stored data of a player who has seen the welcome, the fish intros and the hint bubbles, so nothing else pauses a game. */
    static Settings seenBefore() {
        Settings prefs = new Settings();
        prefs.putBoolean("ShowWelcome", true);
        for (String seen : new String[] {"HelpUseShop", "UseWeapon", "introfish3", "introfish4", "introfish5", "introfish6",
                "introship", "introcavang", "introtouch_fish", "introchurua", "intronemo_fish"}) prefs.putBoolean(seen, true);
        return prefs;
    }

    private boolean has(Group group, Class<?> type) {
        for (Actor a : group.getChildren().toArray()) if (type.isInstance(a)) return true;
        return false;
    }

    private boolean has(GameStage stage, Class<?> type) {
        return has(stage.getRoot(), type);
    }

    /** The label with this text or the image of this atlas region, anywhere under the group. */
    static Actor find(Group group, String name) {
        for (Actor a : group.getChildren().toArray()) {
            if (a instanceof Label && ((Label) a).getText().toString().equals(name)) return a;
            Object region = a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                    ? ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() : null;
            if (region instanceof AtlasRegion && ((AtlasRegion) region).name.equals(name)) return a;
            Actor found = a instanceof Group ? find((Group) a, name) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the centre of the label with this text or the image of this atlas region. */
    private void tap(String name) {
        Actor a = find(phone.stage().getRoot(), name);
        assertNotNull(name, a);
        Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        phone.tap(c.x, c.y);
    }

    /** Retry in the WinDlg; a first tap closes the share tip if it covers the dialog. */
    private void retry() {
        if (find(phone.stage().getRoot(), LanguagesManager.getInstance().getString("share_fb_tip")) != null) phone.tap(320, 940);
        tap("btn_retry_win");
        phone.waitSeconds(1.5f);
    }

    /** Plays for the given seconds: closes fish intros and taps the fish that may be caught. */
    private void play(TimeModeStage stage, float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            if (has(stage, IntroFishDlg.class)) phone.back();
            for (BaseActorMove fish : new ArrayList<>(stage._listCurrentActor)) {
                Vector2 c = fish.localToStageCoordinates(new Vector2(fish.getWidth() / 2, fish.getHeight() / 2));
                if (fish.type != BaseActorMove.ActorType.Minus && c.y > 20 && c.y < 850 && c.x > 10 && c.x < 540) phone.tap(c.x, c.y);
            }
            phone.frames(1);
        }
    }

    private WinDlg waitForWinDlg(GameStage stage) {
        for (int i = 0; i < 40 && !has(stage, WinDlg.class); i++) phone.waitSeconds(0.25f);
        for (Actor a : stage.getActors().toArray()) if (a instanceof WinDlg) return (WinDlg) a;
        throw new AssertionError(phone.screen());
    }

    /**
     * The 60 s countdown ticks each second on its label, stops while paused, gains 4 s from the +3s booster, plays
     * the warning sound in its last 10 s, and at 0 shows out_of_time and the WinDlg with the time title; the best
     * catch is stored and shown as "max" after Retry.
     */
    @Test
    public void timeFromMenuToResultDialog() throws Exception {
        TimeModeStage stage = open();
        // A full turn of the ring, either way, covers its whole box.
        Field vertices = ProgressCircle.class.getDeclaredField("vertices");
        vertices.setAccessible(true);
        for (float turn : new float[] {-360, 360}) {
            ProgressCircle ring = new ProgressCircle(Assets.atPlay.findRegion("box_aqua_time_full"), 270, turn, null);
            ring.setPercentage(100);
            float[] v = (float[]) vertices.get(ring);
            float area = 0;
            for (int i = 0; i < v.length; i += 2) area += v[i] * v[(i + 3) % v.length] - v[(i + 2) % v.length] * v[i + 1];
            assertEquals(ring.getWidth() * ring.getHeight(), Math.abs(area) / 2, 1);
        }
        for (int i = 0; i < 32 && stage.timeLeft > 57; i++) play(stage, 0.25f);
        assertEquals(57, stage.timeLeft);
        assertEquals(Integer.toString(stage.timeLeft), stage.timeLabel.getText().toString());

        phone.back();
        assertTrue(has(stage, PauseDlg.class));
        // Boosters from the catches land first (a caught bonus-time fish adds 4 s); no more taps after this.
        phone.waitSeconds(2);
        int paused = stage.timeLeft;
        stage.addActor(new BoosterActor(300, 400, BoosterActor.BoosterType.UP3S));
        phone.waitSeconds(2.5f);
        assertEquals(paused + 4, stage.timeLeft);
        phone.back();
        phone.waitSeconds(2.5f);
        assertTrue(stage.timeLeft < paused + 4);

        Field warning = SoundManager.class.getDeclaredField("lowerTimeID");
        warning.setAccessible(true);
        stage.timeLeft = 12;
        for (int i = 0; i < 32 && stage.timeLeft > 10; i++) {
            assertEquals(-1L, ((Number) warning.get(SoundManager.getInstance())).longValue());
            phone.waitSeconds(0.25f);
        }
        assertEquals(stage._state + " " + java.util.Arrays.toString(stage.getActors().toArray()), 10, stage.timeLeft);
        assertFalse(-1L == ((Number) warning.get(SoundManager.getInstance())).longValue());

        stage.timeLeft = 1;
        boolean outOfTime = false;
        for (int i = 0; i < 40 && !outOfTime; i++) {
            play(stage, 0.2f);
            outOfTime = phone.screen().contains(" out_of_time");
        }
        assertTrue(outOfTime);
        waitForWinDlg(stage);
        int caught = stage.getFishCatched();
        assertTrue("caught " + caught, caught > 0);
        assertNotNull(find(stage.getRoot(), LanguagesManager.getInstance().getString("dlg_title_win_time")));
        assertEquals(caught, new Settings().getCatched(3));
        phone.waitSeconds(3);
        assertTrue(phone.log(), phone.log().contains("[PlayGames] submit leaderboard_time_mode " + stage.getPoint()));
        retry();
        assertFalse(has(stage, WinDlg.class));
        assertEquals(60, stage.timeLeft);
        assertEquals(Integer.toString(caught), stage.catchedLabel.getText().toString());
    }

    /**
     * Time's stars by points (1 up to 288, 2 up to 378, then 3), the counted-up score, the best score with its
     * new-high-score badge only when beaten, and the time-rush achievements from 180 caught fish.
     */
    @Test
    public void timeStarsBestScoreAndAchievements() {
        TimeModeStage stage = open();
        int[][] games = {{289, 2, 1, 0}, {288, 1, 0, 0}, {379, 3, 1, 180}};
        for (int[] game : games) {
            play(stage, 0.5f);
            phone.waitSeconds(2); // rockets from a caught gun-shot fish land before the score is set
            stage.score = game[0];
            stage.fishCatched = game[3];
            stage.timeLeft = 1;
            int coins = new Settings().getCoin();
            WinDlg dlg = waitForWinDlg(stage);
            for (int i = 0; i < 300 && find(dlg, "star_on") == null; i++) phone.frames(1); // the count-up ends
            assertEquals(coins + game[1] / 3, new Settings().getCoin());
            phone.waitSeconds(4);
            String screen = phone.screen();
            assertEquals(screen, game[1], screen.split(" star_on").length - 1);
            assertEquals(game[2] == 1, screen.contains(" new_high_score"));
            // the current score, and the best one where this game set it
            assertEquals(screen, game[0] >= 289 ? 2 : 1, screen.split("\"" + game[0] + "\"", -1).length - 1);
            assertEquals(coins + game[1] / 3, new Settings().getCoin());
            assertEquals(Math.max(289, game[0]), new Settings().getScore(3));
            assertEquals(game[3] >= 180, phone.log().contains("[PlayGames] unlock achievement_time_rush__junior"));
            retry();
            assertFalse(dlg.hasParent());
        }
        assertFalse(phone.log().contains("achievement_time_rush__senior"));
    }
}
