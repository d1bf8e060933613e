/*
 * Exercises the story level map: page indicators, level icons and stars drawn from stored
 * settings, taps on locked levels, page swipes, and a tap that starts a level and frees the map's
 * header texture. Settings are written before a restart so the map reads them, taps use fixed
 * stage coordinates, and counts come from region names in the screen dump.
 */
package com.galravo.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.galravo.actors.ExtImage;
import com.galravo.actors.ExtScrollPane;
import com.galravo.device.Phone;
import com.galravo.entity.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelStageTest {
    @Rule
    public Phone phone = new Phone();

    /**
     * split with limit -1 keeps trailing empty pieces, so a match at the very end still counts; "a
     * b a" split on "a" gives 3 pieces, count 2.
     */
    private static int count(String text, String part) {
        return text.split(part, -1).length - 1;
    }

    /** The map: 9 pages of 12, stars from the prefs, locks, the level-10 tip, swiping, and a tap that starts a level. */
    @Test
    public void mapShowsLevelsAndStartsOne() {
        phone.start();
        Settings prefs = new Settings();
        prefs.putBoolean("ShowWelcome", true);
        // Level 1 has three stars and level 2 one of three, giving 4 active and 2 grey stars
        // below.
        prefs.setStar(2, 1, 3);
        prefs.activeLevel(2, 2);
        prefs.setStar(2, 2, 1);
        prefs.flush();
        // The restart makes the game read the settings just written.
        phone.restart().waitSeconds(4);
        phone.tap(317, 519);
        phone.waitSeconds(1);
        String map = phone.screen();
        assertTrue(map, map.startsWith("LevelModeScreen"));
        // Nine page dots, exactly one of them active.
        assertEquals(9, count(map, " page_active\n") + count(map, " page_inactive\n"));
        assertEquals(1, count(map, " page_active\n"));
        assertEquals(2, count(map, " icon_level_active\n"));
        // 2 unlocked icons (levels 1 and 2) plus 106 locked make 108, nine pages of 12.
        assertEquals(106, count(map, " icon_level_inactive\n"));
        assertEquals(4, count(map, " win_star_active\n"));
        assertEquals(2, count(map, " win_star_grey\n"));
        assertTrue(map, map.contains("\"1\"") && map.contains("\"2\""));
        Texture header = null;
        // Searches the children of top-level groups for the ExtImage whose texture file ends in
        // loading_help_bg.png.
        for (Actor a : phone.stage().getRoot().getChildren())
            if (a instanceof Group) for (Actor b : ((Group) a).getChildren())
                if (b instanceof ExtImage && String.valueOf(((ExtImage) b).getBackground().getTexture().getTextureData()).endsWith("loading_help_bg.png")) header = ((ExtImage) b).getBackground().getTexture();
        // A non-zero GL handle means the header texture is loaded while the map shows.
        assertTrue(header.getTextureObjectHandle() != 0);

        // Locked levels: 3 does nothing, 10 shows the special-reward tip.
        phone.tap(109, 555);
        phone.waitSeconds(0.5f);
        assertTrue(phone.screen().startsWith("LevelModeScreen"));
        // This tap is on level 10, whose tip appears.
        phone.tap(109, 245);
        phone.waitSeconds(0.5f);
        String tip = phone.screen();
        assertTrue(tip, tip.contains("ToolTipDlg") && tip.contains("Complete level 10 to get special reward."));
        phone.back();
        phone.waitSeconds(1);

        // A swipe turns to the next page.
        phone.drag(500, 450, 100, 450);
        phone.waitSeconds(1);
        String page2 = phone.screen();
        // The active dot moves 30 px per page: x 220 on page 2, 250 on page 3.
        assertTrue(page2, page2.contains("ExtImage 220,110 20x20 page_active"));
        // A tap turns no page, so the next swipe goes on to page 3; scrollToPage goes to its page from there.
        phone.tap(207, 477);
        phone.drag(500, 450, 100, 450);
        phone.waitSeconds(1);
        assertTrue(phone.screen().contains("ExtImage 250,110 20x20 page_active"));
        // scrollToPage(1) brings the dot back to 220, so the page index counts from 0.
        for (Actor a : phone.stage().getActors())
            for (Actor b : a instanceof Group ? ((Group) a).getChildren() : new Array<Actor>())
                if (b instanceof ExtScrollPane) ((ExtScrollPane) b).scrollToPage(1);
        phone.waitSeconds(1.2f);
        assertTrue(phone.screen().contains("ExtImage 220,110 20x20 page_active"));
        // A right swipe returns to page 1, where level 2 lies.
        phone.drag(100, 450, 500, 450);
        phone.waitSeconds(1);

        // A press on level 2 lifted off the button starts nothing; a tap starts it.
        phone.drag(305, 710, 305, 900);
        phone.waitSeconds(1);
        assertTrue(phone.screen().startsWith("LevelModeScreen"));
        phone.tap(305, 710);
        phone.waitSeconds(2);
        String game = phone.screen();
        assertTrue(game, game.startsWith("StoryModeScreen") && game.contains("\"Level\""));
        Settings stored = new Settings();
        // The story current level and highest played level are both 2, and the stage runs mode 2.
        assertEquals(2, stored.getCurrentLevel(2));
        assertEquals(2, stored.getInteger("2_MaxLevelPlayed", 1));
        assertEquals(2, ((GameStage) phone.stage()).getMode());
        assertEquals(0, header.getTextureObjectHandle()); // the map's header texture is let go with the map
    }
}
