package com.galravo.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galravo.actors.BaseActorMove;
import com.galravo.actors.BonusWaveActor;
import com.galravo.actors.LevelUpActor;
import com.galravo.device.Phone;
import com.galravo.dialog.HelpPlayModeDlg;
import com.galravo.dialog.IntroFishDlg;
import com.galravo.dialog.WinDlg;
import com.galravo.entity.Settings;
import com.galravo.levels.GroupConfig;
import com.galravo.levels.GroupInLevel;
import com.galravo.levels.SurvivalModeFactory;
import com.galravo.managers.LanguagesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SurvivalModeStageTest {
    @Rule
    public Phone phone = new Phone();

    /** Opens Survival from the menu with a saved game at the given level and score (Continue in the AlertDlg). */
    private SurvivalModeStage open(int level, int score) {
        phone.start();
        Settings prefs = TimeModeStageTest.seenBefore();
        prefs.putInteger("2_MaxLevelPlayed", 5);
        prefs.setCurrentLevel(1, level);
        prefs.setCurrentScore(1, score);
        prefs.flush();
        phone.restart().waitSeconds(4);
        phone.tap(320, 425);
        phone.waitSeconds(1.5f);
        tapText(LanguagesManager.getInstance().getString("btn_continue"));
        phone.waitSeconds(1.5f);
        return (SurvivalModeStage) phone.stage();
    }

    private void tapText(String text) {
        Actor a = TimeModeStageTest.find(phone.stage().getRoot(), text);
        assertNotNull(text, a);
        Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        phone.tap(c.x, c.y);
    }

    private boolean has(Group group, Class<?> type) {
        for (Actor a : group.getChildren().toArray()) if (type.isInstance(a)) return true;
        return false;
    }

    /**
     * Survival resumes the saved level and score with 3 hearts and shows its help once; the last wave of level 3
     * leads to level 4 (saved) through the bonus wave, whose fish a swipe catches, and the level-up banner; hearts
     * lost to escaping fish end the game in the WinDlg with the survival title, 1 star and the best score saved.
     */
    @Test
    public void survivalFromMenuToResultDialog() throws Exception {
        SurvivalModeStage stage = open(3, 40);
        assertTrue(has(stage.getRoot(), HelpPlayModeDlg.class));
        assertEquals(3, stage.lifeCount);
        assertEquals(40, stage.getPoint());
        assertEquals("3", stage.catchedLabel.getText().toString());
        // Level 3 played down to its last marker.
        SurvivalModeFactory factory = stage.levelFactory;
        factory.listGroupInLevel.subList(0, factory.listGroupInLevel.size() - 1).clear();
        factory.isPlayed = true;
        phone.tap(320, 480);
        phone.waitSeconds(1);
        phone.tap(320, 480);
        for (int i = 0; i < 40 && factory.getLevel() == 3; i++) phone.waitSeconds(0.25f);
        assertEquals(4, factory.getLevel());
        assertEquals(4, new Settings().getCurrentLevel(1));
        for (int i = 0; i < 40 && has(stage.groupStage, BonusWaveActor.class); i++) phone.frames(5);
        int bonusFish = 0;
        for (BaseActorMove fish : stage._listCurrentActor) if (fish.type == BaseActorMove.ActorType.None) bonusFish++;
        assertTrue("bonus fish " + bonusFish, bonusFish >= 20);
        // A swipe across a bonus fish once it is on screen catches it.
        for (int i = 0; i < 40 && stage.fishCatched == 0; i++) {
            Vector2 c = null;
            for (BaseActorMove fish : stage._listCurrentActor.toArray(new BaseActorMove[0])) {
                Vector2 p = fish.localToStageCoordinates(new Vector2(fish.getWidth() / 2, fish.getHeight() / 2));
                if (fish.type == BaseActorMove.ActorType.None && p.y > 150 && p.y < 800) c = p;
            }
            if (c == null) phone.waitSeconds(0.25f);
            else phone.drag(10, c.y, 600, c.y);
        }
        assertTrue("caught " + stage.fishCatched, stage.fishCatched > 0);
        for (int i = 0; i < 120 && !has(stage.getRoot(), LevelUpActor.class); i++) phone.waitSeconds(0.25f);
        assertTrue(has(stage.getRoot(), LevelUpActor.class));
        // Two hearts already lost: the next fish that escapes ends the game.
        stage.lifeCount = 1;
        for (int i = 0; i < 60 && !has(stage.getRoot(), WinDlg.class); i++) {
            if (has(stage.getRoot(), IntroFishDlg.class)) phone.back();
            phone.waitSeconds(0.5f);
        }
        assertEquals(0, stage.lifeCount);
        phone.waitSeconds(3);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("\"" + LanguagesManager.getInstance().getString("dlg_title_win_survial") + "\""));
        assertEquals(1, screen.split(" star_on").length - 1);
        assertEquals(stage.getPoint(), new Settings().getScore(1));
        assertTrue(phone.log(), phone.log().contains("[PlayGames] submit leaderboard_survival_mode " + stage.getPoint()));
        assertTrue(phone.log(), phone.log().matches("(?s).*\\[Analytics\\] win .*mode=1.*"));
    }

    /**
     * Bonus waves follow levels 3, 8, 12, 16 and not 4 or 5; each new level is saved. Pause's Replay with a saved
     * level above 1 asks are_you_sure, and Yes starts again at level 1 with score 0.
     */
    @Test
    public void bonusWaveStepsAndReplayConfirm() throws Exception {
        SurvivalModeStage stage = open(2, 10);
        SurvivalModeFactory factory = stage.levelFactory;
        Field level = SurvivalModeFactory.class.getDeclaredField("level");
        level.setAccessible(true);
        for (int finished : new int[] {3, 4, 5, 8, 12, 16}) {
            level.setInt(factory, finished);
            factory.listGroupInLevel.clear();
            factory.isPlayed = true;
            factory.isWaiting = false;
            factory.isLevelUp = false;
            factory.addGroupToStage();
            boolean bonus = finished == 3 || (finished > 4 && finished % 4 == 0);
            assertEquals("after " + finished, bonus, factory.isWaiting && !has(stage.getRoot(), LevelUpActor.class));
            assertEquals(bonus, has(stage.groupStage, BonusWaveActor.class));
            assertEquals(finished + 1, new Settings().getCurrentLevel(1));
            for (Actor a : stage.groupStage.getChildren().toArray()) if (a instanceof BonusWaveActor) a.remove();
            for (Actor a : stage.getActors().toArray()) if (a instanceof LevelUpActor) a.remove();
        }
        // Above level 30 each group holds 6 to 8 fish (the closing group and the lone ship or touch fish aside).
        SurvivalModeFactory level31 = new SurvivalModeFactory();
        level31.createWave(31);
        Field config = GroupInLevel.class.getDeclaredField("config");
        config.setAccessible(true);
        for (GroupInLevel wave : level31.listGroupInLevel.subList(0, level31.listGroupInLevel.size() - 2)) {
            int fish = ((GroupConfig) config.get(wave)).getNumberZombie();
            assertTrue("fish " + fish, fish == 1 || fish >= 6);
        }
        phone.tap(320, 480);
        phone.waitSeconds(1);
        phone.tap(320, 480);
        phone.waitSeconds(1);
        phone.back();
        phone.waitSeconds(1);
        tapText(LanguagesManager.getInstance().getString("btn_replay"));
        phone.waitSeconds(1);
        assertNotNull(TimeModeStageTest.find(stage.getRoot(), LanguagesManager.getInstance().getString("are_you_sure")));
        assertEquals(17, new Settings().getCurrentLevel(1));
        tapText("btn_yes");
        phone.waitSeconds(1);
        String screen = phone.screen();
        assertFalse(screen, screen.contains("PauseDlg"));
        assertEquals(1, new Settings().getCurrentLevel(1));
        assertEquals(1, factory == stage.levelFactory ? factory.getLevel() : stage.levelFactory.getLevel());
        assertEquals(0, stage.getPoint());
    }
}
