/*
 * Checks one spin of the daily lucky wheel against stored stock. stock reads coins and the Boom,
 * Octopus and Torpedo counts into one four-entry array before and after, the prize parsed from the
 * screen dump decides which entries must grow, and arrays are compared as strings.
 */
package com.galravo.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galravo.device.Phone;
import com.galravo.entity.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LuckyCircleStageTest {
    @Rule
    public Phone phone = new Phone();

    private static int[] stock() {
        Settings settings = new Settings();
        return new int[] {settings.getCoin(), settings.getInteger("Number_Boom", 0),
                settings.getInteger("Number_Octopus", 0), settings.getInteger("Number_Torpedo", 0)};
    }

    /** One spin: the panel shows the prize, the stored stock rises by it, a second tap spins nothing, Next goes to the menu. */
    @Test
    public void oneSpinGrantsTheShownPrizeThenNextLeadsToMenu() {
        phone.start().waitSeconds(0.5f);
        int[] before = stock();
        // Tapping the wheel's centre starts the single spin; four seconds let it stop and show the
        // prize panel.
        phone.tap(325, 444);
        phone.waitSeconds(4);
        String wheel = phone.screen();
        assertTrue(wheel, wheel.startsWith("LuckyCircleScreen") && wheel.contains(" btn_next2") && !wheel.contains(" center_circle"));

        // Matches a quoted "+digit" label, then one or two lines later an ExtLabel whose quoted
        // text is the item: "+2" then "pearls" adds 2 coins.
        Matcher prize = Pattern.compile("\"\\+(\\d)\"\\n.*\\n(?:.*\\n)?\\s*ExtLabel \\S+ \\S+ \"([^\"]+)\"").matcher(wheel);
        assertTrue(wheel, prize.find());
        int n = Integer.parseInt(prize.group(1));
        String item = prize.group(2);
        int[] expected = before.clone();
        // Mine is stored as Torpedo (index 3), and the combined prize raises both Octopus and
        // Torpedo.
        switch (item) {
            case "Bomb": expected[1]++; break;
            case "Octopus": expected[2]++; break;
            case "Mine": expected[3]++; break;
            case "Mine + Octopus": expected[2]++; expected[3]++; break;
            default:
                assertEquals(n > 1 ? "pearls" : "pearl", item);
                expected[0] += n;
        }
        // Every prize other than pearls comes as one item.
        if (!item.startsWith("pearl")) assertEquals(item, 1, n);
        assertEquals(item, java.util.Arrays.toString(expected), java.util.Arrays.toString(stock()));

        // A second tap on the centre leaves the stock unchanged.
        phone.tap(325, 444);
        phone.waitSeconds(0.5f);
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(stock()));

        // This tap is on Next, which leads to the menu.
        phone.tap(306, 137);
        phone.waitSeconds(1);
        assertEquals("MainScreen", phone.screen().split("\n")[0]);
        assertFalse(phone.screen().contains("btn_next2"));
    }
}
