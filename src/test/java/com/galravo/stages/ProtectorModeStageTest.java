/*
 * Drives Protector mode end to end on a simulated phone under Robolectric, opening it from the
 * menu, playing or forcing games, and checking the screen dump, the stage's fields, stored
 * Settings and the device log. Both tests share the open helper, which stores the seen flags and
 * then restarts so the menu reads them. The first test plays a real game until a fish carries a
 * pearl off and the WinDlg appears. The second sets the level factory's private fields by
 * reflection, then writes score, time and lives on the stage directly so each win dialog shows a
 * chosen result.
 */
package com.galravo.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galravo.actors.BaseActorMove;
import com.galravo.actors.PearlActor;
import com.galravo.device.Phone;
import com.galravo.dialog.WinDlg;
import com.galravo.entity.Settings;
import com.galravo.levels.ProtectorLevelFactory;
import com.galravo.managers.LanguagesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProtectorModeStageTest {
    /**
     * JUnit builds a new test instance, and with it a new Phone, for each test, so no state
     * carries over between them.
     */
    @Rule
    public Phone phone = new Phone();

    /** Opens Protector (always open) from the menu and closes its first-time help. */
    private ProtectorModeStage open() {
        phone.start();
        // The flags only take effect after the restart on the next line, so start, flush and
        // restart must run in this order.
        TimeModeStageTest.seenBefore().flush();
        phone.restart().waitSeconds(4);
        phone.tap(320, 615);
        phone.waitSeconds(1.5f);
        ProtectorModeStage stage = (ProtectorModeStage) phone.stage();
        // The stage is cast before the help is closed so the assertion fails on the help dialog
        // rather than on a later tap.
        assertTrue(phone.screen().contains("HelpPlayModeDlg"));
        phone.tap(320, 480);
        phone.waitSeconds(1);
        phone.tap(320, 480);
        return stage;
    }

    private WinDlg winDlg(ProtectorModeStage stage) {
        // 80 polls of 0.25 s gives the game up to 20 simulated seconds to end, after which the
        // failure message is the screen dump.
        for (int i = 0; i < 80; i++) {
            for (Actor a : stage.getActors().toArray()) if (a instanceof WinDlg) return (WinDlg) a;
            phone.waitSeconds(0.25f);
        }
        throw new AssertionError(phone.screen());
    }

    private void tap(Actor a) {
        // Taps the actor's centre, converted from its local space to stage coordinates.
        Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        phone.tap(c.x, c.y);
    }

    /**
     * Three pearls on their stand and a timer of seconds survived; a fish that touches a pearl carries it off and
     * a tap can't stop it; each pearl carried out is lost, and with none left the WinDlg shows the protector title,
     * the counted-up score, and the best score saved and submitted.
     */
    @Test
    public void protectorFromMenuToResultDialog() {
        ProtectorModeStage stage = open();
        String screen = phone.screen();
        // Three occurrences split the dump into four parts, so length minus one counts them; this
        // holds while no occurrence ends the string, since split drops trailing empty parts.
        assertEquals(3, screen.split(" vienngoctrai").length - 1);
        assertTrue(screen.contains(" conso"));
        BaseActorMove carrier = null;
        // Up to 1800 frames; the list is copied because a tap can remove a fish while it is
        // iterated, and only the first 60 frames tap fish inside the band so the score rises while
        // later fish are left to reach the pearls.
        for (int i = 0; i < 1800 && carrier == null; i++) {
            for (BaseActorMove fish : new ArrayList<>(stage._listCurrentActor)) {
                if (fish.isHavePearl) carrier = fish;
                else if (fish.getY() > 300 && fish.getY() < 800 && fish.getX() > 0 && fish.getX() < 450 && i < 60) tap(fish);
            }
            phone.frames(1);
        }
        assertNotNull(carrier);
        assertTrue(stage.score > 0);
        phone.frames(10);
        // Ten frames after pickup the carrier is tapped; it must stay attached and still hold a
        // PearlActor child.
        tap(carrier);
        assertTrue(carrier.hasParent());
        boolean carried = false;
        for (Actor a : carrier.getChildren().toArray()) carried |= a instanceof PearlActor;
        assertTrue(carried);
        // Waits up to 20 s for the carrier to leave the stage, which costs a pearl.
        for (int i = 0; i < 80 && carrier.hasParent(); i++) phone.waitSeconds(0.25f);
        assertTrue("pearls " + stage.lifeCount, stage.lifeCount < 3);
        // The label shows whole seconds, so the played time is truncated before it is compared.
        int seconds = (int) stage.getTimePlayed();
        assertTrue(stage.timerLabel.getText().toString(), stage.timerLabel.getText().toString().endsWith(" " + seconds));

        winDlg(stage);
        assertEquals(0, stage.lifeCount);
        phone.waitSeconds(4);
        screen = phone.screen();
        assertTrue(screen.contains("\"" + LanguagesManager.getInstance().getString("dlg_title_win_protector") + "\""));
        assertTrue(screen.contains(" new_high_score") && screen.contains("\"" + stage.score + "\""));
        assertEquals(stage.score, new Settings().getScore(0));
        assertTrue(phone.log().contains("[PlayGames] submit leaderboard_protector_mode " + stage.score));
        // (?s) lets the dots span lines, and the newline forces the score to end its log line.
        assertTrue(phone.log().matches("(?s).*\\[Analytics\\] win .*mode=0 score=" + stage.score + "\n.*"));
    }

    /**
     * Yellow fish may come from 30 s on (5, 10, then 15 in 200); Protector's stars by points (1 up to 43, 2 up to
     * 57, then 3) with Retry between games; the pearl-keeper achievements from 40 s survived.
     */
    @Test
    public void protectorRulesStarsAndAchievements() throws Exception {
        ProtectorModeStage stage = open();
        ProtectorLevelFactory factory = stage.levelFactory;
        Field total = ProtectorLevelFactory.class.getDeclaredField("totalTime");
        Field chance = ProtectorLevelFactory.class.getDeclaredField("yellowFishChance");
        total.setAccessible(true);
        chance.setAccessible(true);
        for (float[] step : new float[][] {{29.9f, 0}, {30, 5}, {45, 10}, {61, 15}}) {
            total.setFloat(factory, step[0]);
            factory.addGroupToStage();
            assertEquals((int) step[1], chance.getInt(factory));
        }
        for (int[] game : new int[][] {{43, 1, 39}, {44, 2, 40}, {57, 2, 40}, {58, 3, 40}}) {
            phone.waitSeconds(0.5f);
            stage.score = game[0];
            stage.timePlayed = game[2];
            stage.lifeCount = 0;
            WinDlg dlg = winDlg(stage);
            phone.waitSeconds(4);
            String screen = phone.screen();
            assertEquals(game[1], screen.split(" star_on").length - 1);
            assertEquals(game[2] >= 40, phone.log().contains("unlock achievement_keep_mermaids_pearls__junior"));
            if (screen.contains(LanguagesManager.getInstance().getString("share_fb_tip"))) phone.tap(320, 940);
            tap(TimeModeStageTest.find(dlg, "btn_retry_win"));
            phone.waitSeconds(1.5f);
            assertFalse(dlg.hasParent());
            assertEquals(3, stage.lifeCount);
        }
        assertFalse(phone.log().contains("achievement_keep_mermaids_pearls__senior"));
    }
}
