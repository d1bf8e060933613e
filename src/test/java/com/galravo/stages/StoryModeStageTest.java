/*
 * Exercises Story mode on a simulated phone under Robolectric: levels are opened from the menu
 * with chosen Settings, fish and weapons are placed or dragged by hand, and results are read from
 * the stage, the stored Settings, the log and the text screen dump. The static helpers tapRegion
 * and waitFor parse and poll that dump and are public so other tests can use them. put and build
 * insert actors into both the stage's actor list and its group, as the level waves do. The last
 * test builds animation and label actors directly and advances them with act.
 */
package com.galravo.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Array;
import com.galravo.actors.AnimationImage;
import com.galravo.actors.BaseActorMove;
import com.galravo.actors.BombActor;
import com.galravo.actors.BoosterActor;
import com.galravo.actors.ExtLabel;
import com.galravo.actors.FishSprite;
import com.galravo.actors.LightingActor;
import com.galravo.actors.SimpleImage;
import com.galravo.actors.WeaponIconText;
import com.galravo.effects.ImageSprite;
import com.galravo.device.Phone;
import com.galravo.entity.GroupEntity;
import com.galravo.entity.Settings;
import com.galravo.levels.CreateGroup;
import com.galravo.levels.CreateGroup.FISH_LEVEL;
import com.galravo.levels.GroupConfig.GameMode;
import com.galravo.levels.GroupConfig;
import com.galravo.levels.GroupInLevel;
import com.galravo.managers.FontManager;
import com.galravo.utils.Assets;
import com.galravo.utils.Constants;
import com.galravo.utils.Helpers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StoryModeStageTest {
    @Rule
    public Phone phone = new Phone();

    /** Opens Story level 2 from the menu with the help bubbles already seen and the given counts stored. */
    private GameStage openLevel(int level, int bombs, int octopus, int mines) {
        phone.start();
        Settings prefs = new Settings();
        for (String seen : new String[] {"ShowWelcome", "HelpUseShop", "UseWeapon", "ShowShareTip", "introfish3"}) prefs.putBoolean(seen, true);
        // The first argument 2 is the Story index used by every Settings call in this file; the
        // stored weapon counts feed the side panel.
        prefs.activeLevel(2, level);
        prefs.putInteger("Number_Boom", bombs);
        prefs.putInteger("Number_Octopus", octopus);
        prefs.putInteger("Number_Torpedo", mines);
        prefs.flush();
        phone.restart().waitSeconds(4);
        phone.tap(317, 519);
        phone.waitSeconds(1);
        // Level 2 has its own button spot; every other level passed here (10 in this file) is
        // tapped at (109, 245).
        phone.tap(level == 2 ? 305 : 109, level == 2 ? 710 : 245);
        phone.waitSeconds(1);
        return (GameStage) phone.stage();
    }

    private static Vector2 centre(Actor a) {
        return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
    }

    private static int count(GameStage s, Class<?> type) {
        int n = 0;
        // Counts only direct children of groupStage, not actors nested inside them.
        for (Actor a : s.groupStage.getChildren()) if (type.isInstance(a)) n++;
        return n;
    }

    /** Taps the centre of the last actor drawn with the region (its line in screen()). */
    public static void tapRegion(Phone phone, String region) {
        String screen = phone.screen();
        int end = screen.lastIndexOf(" " + region + "\n");
        assertTrue(screen, end > 0);
        String[] w = screen.substring(screen.lastIndexOf('\n', end) + 1, end).trim().split(" ");
        String[] xy = w[1].split(","), size = w[2].split("x");
        phone.tap(Float.parseFloat(xy[0]) + Float.parseFloat(size[0]) / 2, Float.parseFloat(xy[1]) + Float.parseFloat(size[1]) / 2);
        phone.waitSeconds(1);
    }

    /**
     * Polls every 0.5 s and returns the dump whether or not the text appeared, so callers assert
     * on the result themselves.
     */
    public static String waitFor(Phone phone, String part, float seconds) {
        for (float t = 0; t < seconds && !phone.screen().contains(part); t += 0.5f) phone.waitSeconds(0.5f);
        return phone.screen();
    }

    /** A still fish placed on the water as the level's waves place theirs. */
    private static BaseActorMove put(GameStage s, BaseActorMove fish, float x, float y) {
        fish.setPosition(x, y);
        s._listCurrentActor.add(fish);
        s.groupStage.addActor(fish);
        return fish;
    }

    /** A new player plays level 1 from the first start by tapping every fish, and wins it. */
    @Test
    public void tappingEveryFishWinsLevel1() {
        phone.start();
        // Taps every fish the loop finds until the stage leaves play.
        phone.back();
        waitFor(phone, "\"Tap to continue\"", 15);
        phone.waitSeconds(1); // the dialog slides in
        tapRegion(phone, "\"Tap to continue\""); // the welcome gift of 10 pearls
        tapRegion(phone, "\"Story\"");
        waitFor(phone, " icon_level_active\n", 5);
        phone.tap(109, 710);
        String help = waitFor(phone, "\"Tap the fish to catch them.\"", 10);
        assertTrue(help, help.contains("\"Tap the fish to catch them.\""));
        phone.tap(320, 480);
        GameStage s = (GameStage) phone.stage();
        // The loop ends once the stage returns to None or after 400 passes; it waits 3 frames
        // whenever nothing is tappable.
        for (int i = 0; i < 400 && s._state != AbstractStage.State.None; i++) {
            BaseActorMove target = null;
            if (s._state == AbstractStage.State.Playing) {
                for (BaseActorMove a : new ArrayList<>(s._listCurrentActor)) {
                    Vector2 c = centre(a);
                    // Only fish whose centre lies between y 60 and 840 are tapped, so fish still
                    // entering or leaving are skipped.
                    if (target == null && c.y > 60 && c.y < 840) target = a;
                }
            }
            if (target == null) {
                phone.frames(3);
                continue;
            }
            int catched = s.getFishCatched(), score = s.getPoint();
            Vector2 c = centre(target);
            phone.tap(c.x, c.y);
            // The catch counter label is checked only when this tap caught exactly one fish worth
            // 2 points, since other taps may catch several or none.
            if (s.getFishCatched() == catched + 1 && s.getPoint() == score + 2)
                assertTrue(phone.screen().contains("ExtLabel 561,678 68x19 \"" + s.getFishCatched() + "\""));
        }
        // Stars from escapes: 0 gives 3, 1 gives 2, more gives 1.
        int escapes = s.getEscape(), stars = escapes == 0 ? 3 : escapes == 1 ? 2 : 1;
        assertTrue(s.getFishCatched() >= 10 && s.getPoint() >= 2 * s.getFishCatched());
        phone.waitSeconds(5);
        String win = phone.screen();
        assertTrue(win, win.contains("WinDlg") && win.contains("\"Level 1\"") && win.contains("\"" + s.getPoint() + "\""));
        for (String button : new String[] {" btn_home_win", " btn_next", " btn_retry_win", " btn_share_win", " btn_leaderboard", " btn_achieve"})
            assertTrue(button, win.contains(button));
        assertEquals(stars, win.split(" star_on\n", -1).length - 1);
        Settings stored = new Settings();
        assertEquals(stars, stored.getStar(2, 1));
        assertEquals(s.getPoint(), stored.getScore(2, 1));
        assertTrue(stored.isLevelActive(2, 2));
        // 10 pearls come from the welcome gift, and three stars add one more.
        assertEquals(stars == 3 ? 11 : 10, stored.getCoin());
        assertTrue(phone.log().contains("submit leaderboard_achieved_stars__story_mode " + stars));

        phone.tap(381, 242); // the first tap closes the share tip
        phone.tap(381, 242); // Next
        phone.waitSeconds(1.5f);
        assertEquals(2, new Settings().getCurrentLevel(2));
        assertTrue(phone.screen().contains("ExtLabel 560,569 68x19 \"2\""));
        assertEquals(AbstractStage.State.Playing, s._state);
    }

    /** Two taps for fish3, no catch for the yellow fish, hold for the touch fish, small fish from fish6, the ship's bomb, and the clown fish ends the game. */
    @Test
    public void eachFishFollowsItsRule() {
        GameStage s = openLevel(2, 0, 0, 0);
        // The level's own waves are removed so that only the hand-placed fish below can change the
        // counts.
        for (BaseActorMove wave : new ArrayList<>(s._listCurrentActor)) wave.remove();
        s._listCurrentActor.clear();
        put(s, Helpers.createEmptyFishActor(FISH_LEVEL.Level1), 420, 650); // keeps the next wave away
        phone.frames(2);

        BaseActorMove fish3 = put(s, Helpers.createEmptyFishActor(FISH_LEVEL.Level3), 40, 150);
        assertEquals("fish3", fish3.myName);
        assertEquals("", CurrentSetting.introZombieName); // its intro was seen before this start
        Vector2 c = centre(fish3);
        // The first tap only hits fish3; the second, 1.2 s later, catches it for 4 points.
        phone.tap(c.x, c.y);
        assertEquals(0, s.getFishCatched());
        phone.waitSeconds(1.2f);
        phone.tap(c.x, c.y);
        assertEquals(1, s.getFishCatched());
        assertEquals(4, s.getPoint());
        phone.waitSeconds(1.2f);

        // The yellow fish shows "-5" when tapped, yet neither the catch count nor the score
        // changes.
        c = centre(put(s, Helpers.createEmptyMinusActor(), 300, 150));
        phone.tap(c.x, c.y);
        assertTrue(phone.screen().contains("\"-5\""));
        assertEquals(1, s.getFishCatched());
        assertEquals(4, s.getPoint());
        phone.waitSeconds(1.6f);

        // A tap alone does not catch the touch fish; holding 1.2 s catches it for 5 points (4 to
        // 9).
        c = centre(put(s, Helpers.createHoldOnFish(), 300, 400));
        phone.tap(c.x, c.y);
        assertEquals(1, s.getFishCatched());
        phone.hold(c.x, c.y, 1.2f);
        assertEquals(2, s.getFishCatched());
        assertEquals(9, s.getPoint());
        phone.waitSeconds(1.2f);

        // Tapping the ship drops one BombActor and raises its stored activation count to 1.
        c = centre(put(s, Helpers.createEmptyShipActor(), 300, 100));
        phone.tap(c.x, c.y);
        assertEquals(1, count(s, BombActor.class));
        assertEquals(1, new Settings().getInteger("ShipActivationCount"));
        phone.waitSeconds(1.5f);

        // A baseline is taken because the ship's bomb may already have caught fish.
        int catched = s.getFishCatched(), score = s.getPoint();
        c = centre(put(s, Helpers.createEmptyFishActor("fish6"), 40, 400));
        phone.tap(c.x, c.y);
        assertEquals(catched + 1, s.getFishCatched());
        assertEquals(score + 3, s.getPoint());
        boolean small = false;
        // Catching fish6 leaves at least one fish_small in the list.
        for (BaseActorMove a : s._listCurrentActor) small |= a.myName.equals("fish_small");
        assertTrue(small);

        // Catching the clown fish fails the level and opens the retry dialog.
        c = centre(put(s, Helpers.createEmptyMainActor(), 300, 600));
        phone.tap(c.x, c.y);
        phone.waitSeconds(1.5f);
        String fail = phone.screen();
        assertTrue(fail, fail.contains("FailseLevelDlg") && fail.contains("\"Retry?\""));
    }

    /** Builds one group as a level's wave does, on a cleared field, and gives its fish. */
    private static ArrayList<BaseActorMove> build(GameStage s, String group, String direction, int fish) {
        // Returns the stage's live list, cleared first, so the caller sees only this group's
        // actors; earlier actors stay in groupStage.
        s._listCurrentActor.clear();
        GroupEntity e = new GroupEntity(group, 1.5f, "Level1", direction, 0, fish);
        CreateGroup.addGroupToScreen(new GroupConfig(GameMode.STORY, e.getGroupType(), e.getFishLevel(), e.getSpeed(), e));
        return s._listCurrentActor;
    }

    /** Wave builders: the entity's direction holds, the lower bound covers the deepest fish, sideways movers start on their side; a config or marker without an entity builds or passes. */
    @Test
    public void waveBuildersPlaceTheirGroups() {
        GameStage s = openLevel(2, 0, 0, 0);
        // Every fish of a group built with TOP_DOWN_REDIRECT keeps that direction.
        for (BaseActorMove a : build(s, "Easy_3", "TOP_DOWN_REDIRECT", 0)) assertEquals(BaseActorMove.DIRECTION.TOP_DOWN_REDIRECT, a.direction);

        float deepest = 0;
        // No fish of Hard_2 may start below CreateGroup.MAX_Y.
        for (BaseActorMove a : build(s, "Hard_2", "TOP_DOWN", 3)) deepest = Math.max(deepest, a.getY());
        assertTrue(deepest + " > " + CreateGroup.MAX_Y, deepest <= CreateGroup.MAX_Y);

        // A sideways mover's first action is a ParallelAction holding a MoveToAction; a target x
        // of -15 means it heads left and must start on the right half, and APP_WIDTH_PADDING minus
        // its width plus 15 means it heads right and must start on the left half.
        float half = Constants.APP_WIDTH_PADDING / 2f;
        for (BaseActorMove a : build(s, "Normal_12", "TOP_DOWN", 20)) {
            Action first = a.currentSequence == null ? null : a.currentSequence.getActions().first();
            if (!(first instanceof ParallelAction)) continue;
            for (Action step : ((ParallelAction) first).getActions()) {
                if (!(step instanceof MoveToAction)) continue;
                float to = ((MoveToAction) step).getX();
                if (to == -15) assertTrue(a.getX() + " heads left", a.getX() >= half);
                if (to == Constants.APP_WIDTH_PADDING - a.getWidth() + 15) assertTrue(a.getX() + " heads right", a.getX() <= half);
            }
        }

        s._listCurrentActor.clear();
        // A config built without an entity still builds Easy_1 with three fish, and a Bonus wave
        // marker adds none.
        CreateGroup.addGroupToScreen(new GroupConfig(GameMode.STORY, CreateGroup.GROUPTYPE.Easy_1, FISH_LEVEL.Level1, 1.5f));
        assertEquals(3, s._listCurrentActor.size());
        new GroupInLevel(GroupInLevel.GroupWaveType.Bonus).factoryGroupInLevel();
        assertEquals(3, s._listCurrentActor.size());
    }

    /** Weapons dragged from the side panel: dropped back on the icon nothing happens, on the water each fires once and its stored count falls; at 0 nothing happens. */
    @Test
    public void weaponsDraggedFromThePanel() {
        GameStage s = openLevel(2, 1, 1, 1);
        String hud = phone.screen();
        // The bomb icon sits at 555,200 with its count label showing 1.
        assertTrue(hud, hud.contains("OnOffButton 555,200 70x95 bomb\n") && hud.contains("ExtLabel 578,207 28x19 \"1\""));

        // Dropping the octopus back on its own icon fires nothing and keeps the stored count at 1.
        phone.drag(575, 335, 605, 365); // octopus back onto its icon
        assertEquals(0, count(s, LightingActor.class));
        assertEquals(1, new Settings().getInteger("Number_Octopus"));

        // Dragging from the bomb icon's centre to the water fires one bomb and stores 0.
        phone.drag(590, 247, 300, 300);
        assertEquals(1, count(s, BombActor.class));
        assertEquals(0, new Settings().getInteger("Number_Boom"));
        assertTrue(phone.screen().contains("ExtLabel 578,207 28x19 \"0\""));
        // A second drag at 0 fires nothing new; the first bomb may still be present, hence at most
        // one.
        phone.drag(590, 247, 300, 300);
        assertEquals(0, new Settings().getInteger("Number_Boom"));
        assertTrue(count(s, BombActor.class) <= 1);

        phone.drag(590, 350, 300, 500);
        assertEquals(1, count(s, LightingActor.class));
        assertEquals(0, new Settings().getInteger("Number_Octopus"));

        // The mine lands near the drop point (x + 35 within 15 of 300), the stored count falls to
        // 0 and the mine button leaves the panel.
        phone.drag(590, 140, 300, 400);
        assertEquals(1, s._listMineActor.size());
        assertEquals(300, s._listMineActor.get(0).getX() + 35, 15);
        assertEquals(0, new Settings().getInteger("Number_Torpedo"));
        assertFalse(phone.screen().contains("OnOffButton 555,100 70x80 mine\n"));
    }

    /** A fish carrying a booster fires it when caught: +1 bomb with the first-time help bubble, +1 pearl, and the star that freezes the fish. */
    @Test
    public void boostersFireWhenTheirFishIsCaught() throws Exception {
        GameStage s = openLevel(2, 0, 0, 0);
        Settings prefs = new Settings();
        // UseWeapon is reset so the first bomb booster shows its help bubble.
        prefs.putBoolean("UseWeapon", false);
        prefs.flush();
        int coins = prefs.getCoin();
        for (BaseActorMove wave : new ArrayList<>(s._listCurrentActor)) wave.remove();
        s._listCurrentActor.clear();
        BaseActorMove other = put(s, Helpers.createEmptyFishActor(FISH_LEVEL.Level1), 420, 650);
        // This fish moves 100 down over 5 s so a freeze can be seen as a still y.
        other.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -100, 5));
        // The booster field and createBoosterImage are private, so reflection sets the type and
        // builds its image as a spawned fish would have.
        Field booster = BaseActorMove.class.getDeclaredField("booster");
        booster.setAccessible(true);
        Method image = BaseActorMove.class.getDeclaredMethod("createBoosterImage");
        image.setAccessible(true);
        float x = 40;
        for (BoosterActor.BoosterType type : new BoosterActor.BoosterType[] {BoosterActor.BoosterType.BOMB,
                BoosterActor.BoosterType.COIN, BoosterActor.BoosterType.PAUSED_ACTOR}) {
            BaseActorMove fish = put(s, Helpers.createEmptyFishActor(FISH_LEVEL.Level1), x, 200);
            booster.set(fish, type);
            image.invoke(fish);
            x += 130;
        }
        phone.frames(2);
        // Index 0 stays the moving fish; each tap targets index 1, relying on the caught fish
        // leaving the list so the next booster fish moves up.
        Vector2 c = centre(s._listCurrentActor.get(1));
        phone.tap(c.x, c.y);
        phone.waitSeconds(1.5f);
        assertEquals(1, new Settings().getInteger("Number_Boom"));
        assertTrue(phone.screen().contains("HelpWeaponDlg") && phone.screen().contains("\"Tap a weapon to use it.\""));
        phone.waitSeconds(2.5f);

        c = centre(s._listCurrentActor.get(1));
        phone.tap(c.x, c.y);
        phone.waitSeconds(1.5f);
        // The coin booster adds one pearl and counts once toward PearlCollector.
        assertEquals(coins + 1, new Settings().getCoin());
        assertEquals(1, new Settings().getInteger("PearlCollector"));

        c = centre(s._listCurrentActor.get(1));
        phone.tap(c.x, c.y);
        phone.frames(2);
        // Once the freeze booster fires, the other fish's y holds for 1 s, the use is counted, and
        // after 3 more seconds it moves again.
        float y = other.getY();
        phone.waitSeconds(1);
        assertTrue(other.isPaused);
        assertEquals(y, other.getY(), 0.01);
        assertEquals(1, new Settings().getInteger("ShockingTime_Count"));
        phone.waitSeconds(3);
        assertFalse(other.isPaused);

        // A yellow fish shows no booster image, yet its booster fires too.
        BaseActorMove yellow = new BaseActorMove(Assets.atIcon.createSprites("cavang"), null, Assets.atIcon.findRegion("cavang_die"), "cavang");
        yellow.type = BaseActorMove.ActorType.Minus;
        booster.set(put(s, yellow, 430, 200), BoosterActor.BoosterType.COIN);
        image.invoke(yellow);
        phone.frames(2);
        c = centre(yellow);
        phone.tap(c.x, c.y);
        phone.waitSeconds(1.5f);
        assertEquals(coins + 2, new Settings().getCoin());
    }

    /** Level 10 introduces the clown fish; winning with escapes gives fewer stars, the best stays stored, and its reward wheel shows once. */
    @Test
    public void winDialogStarsAndTenthLevelReward() {
        StoryModeStage s = (StoryModeStage) openLevel(10, 0, 0, 0);
        // Level 10 opens the clown fish intro, stores its seen flag and holds the stage in Wait
        // until Tap to continue.
        String intro = waitFor(phone, "IntroFishDlg", 3);
        assertTrue(intro, intro.contains("ExtLabel 560,569 68x19 \"10\"") && intro.contains(" nemo_fish"));
        assertTrue(new Settings().getBoolean("intronemo_fish"));
        assertEquals(AbstractStage.State.Wait, s._state);
        phone.waitSeconds(1);
        tapRegion(phone, "button_bg2"); // Tap to continue
        assertFalse(phone.screen().contains("IntroFishDlg"));
        assertEquals(AbstractStage.State.Playing, s._state);
        // Clearing the pending groups and the fish on the field ends the level; one escape makes
        // it a 2-star win with the reward wheel.
        s.levelFactory.listGroupInLevel.clear();
        s.increaseEscape();
        for (BaseActorMove wave : new ArrayList<>(s._listCurrentActor)) wave.remove();
        s._listCurrentActor.clear();
        String win = waitFor(phone, "RewardDlg", 5);
        assertTrue(win, win.contains("WinDlg") && win.contains("\"Level 10\""));
        phone.waitSeconds(3);
        assertEquals(2, new Settings().getStar(2, 10));
        assertTrue(new Settings().isLevelActive(2, 11));
        // No pearls are stored here while the wheel is open; back closes it.
        assertEquals(0, new Settings().getCoin());
        phone.back(); // closes the wheel
        phone.waitSeconds(1);
        assertFalse(phone.screen().contains("RewardDlg"));
        // Leaderboard and achievements each send one intent.
        int intents = phone.intents().size();
        tapRegion(phone, "btn_leaderboard");
        tapRegion(phone, "btn_achieve");
        assertEquals(intents + 2, phone.intents().size());

        // The retry shows no intro, and two escapes give 1 star while the stored best stays 2 and
        // the wheel does not return.
        tapRegion(phone, "btn_retry_win");
        phone.waitSeconds(1);
        assertFalse(phone.screen().contains("IntroFishDlg")); // once per fish
        assertEquals(AbstractStage.State.Playing, s._state);
        s.levelFactory.listGroupInLevel.clear();
        s.increaseEscape();
        s.increaseEscape();
        for (BaseActorMove wave : new ArrayList<>(s._listCurrentActor)) wave.remove();
        s._listCurrentActor.clear();
        waitFor(phone, "WinDlg", 5);
        phone.waitSeconds(5);
        win = phone.screen();
        assertFalse(win, win.contains("RewardDlg"));
        assertEquals(win, 1, win.split(" star_on\n", -1).length - 1);
        assertEquals(2, new Settings().getStar(2, 10));
        tapRegion(phone, "btn_home_win");
        phone.waitSeconds(1);
        assertTrue(phone.screen().startsWith("MainScreen"));
    }

    /** Counted animations end after their last pass, reset shows them opaque, a loop's handler fires once a loop, typing restarts, and the X-offset weapon icon has its circle. */
    @Test
    public void gameActorsPlayTheirPassesAndRestart() {
        phone.start();
        phone.waitSeconds(4);
        Array<Sprite> frames = new Array<>(new Sprite[] {new Sprite(), new Sprite()});
        Group parent = new Group();
        AnimationImage image = new AnimationImage(frames, 0.1f, 2);
        FishSprite fish = new FishSprite(frames, 0.1f, 2);
        image.setAutoRemove(true);
        fish.setAutoRemove(true);
        parent.addActor(image);
        parent.addActor(fish);
        // Two 0.1 s frames with 2 passes: at 0.15 s both actors are still children, and 0.2 s
        // later (0.35 s in all) both have removed themselves.
        parent.act(0.15f); // the last frame of the first pass
        assertEquals(2, parent.getChildren().size);
        parent.act(0.2f);
        assertEquals(0, parent.getChildren().size);
        // After reset the image is fully opaque again.
        image.reset();
        image.act(0);
        assertEquals(1f, image.getColor().a, 0f);

        final int[] loops = {0};
        ImageSprite loop = new ImageSprite(frames, 0.1f);
        loop.setHandlerLifeCycle(() -> loops[0]++);
        // Ticks reach 0.15, 0.17 and 0.19 s, all on the last frame of the first loop, and count
        // once; 0.29 and 0.39 s reach the last frame of the second loop, for 2 in all.
        for (int i = 0; i < 3; i++) loop.act(i == 0 ? 0.15f : 0.02f); // three ticks on the last frame
        loop.act(0.1f);
        loop.act(0.1f);
        assertEquals(2, loops[0]);

        ExtLabel label = new ExtLabel("Hello", FontManager.getInstance().getFont("weapons_font"));
        // Calling animateTyping again restarts it, so 0.3 s later only "H" shows.
        label.animateTyping(1);
        label.act(1);
        label.animateTyping(1);
        label.act(0.3f);
        assertEquals("H", label.getText().toString());

        // The icon built with true and 10f holds the red_circle background as its second child.
        WeaponIconText icon = new WeaponIconText(Assets.atPlay.findRegion("bomb"), Assets.atPlay.findRegion("bomb_off"), 2, 0.55f, true, 10f);
        assertEquals("red_circle", ((TextureAtlas.AtlasRegion) ((SimpleImage) icon.getChildren().get(1)).getBackground()).name);
    }
}
