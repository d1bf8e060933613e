/*
 * Checks the start-up route: the day's first start lands on the lucky wheel, Back moves to the
 * main menu, and a restart the same day opens the menu directly. The dump's first line names the
 * screen; region names follow a space and label texts sit in quotes.
 */
package com.galravo.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galravo.device.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {
    @Rule
    public Phone phone = new Phone();

    /** The first start of a day shows the lucky wheel, Back leads to the menu, and a later start that day goes straight there. */
    @Test
    public void firstStartOfDayShowsWheelThenMenu() {
        phone.start().waitSeconds(1);
        String wheel = phone.screen();
        assertTrue(wheel, wheel.startsWith("LuckyCircleScreen"));
        assertTrue(wheel, wheel.contains(" bonus") && wheel.contains(" center_circle") && wheel.contains("\"Daily reward\""));

        phone.back();
        // Four seconds cover the move from the wheel to the menu.
        phone.waitSeconds(4);
        String menu = phone.screen();
        assertTrue(menu, menu.startsWith("MainScreen"));
        for (String part : new String[] {" logofishcrush", "\"Story\"", "\"Survival\"", "\"Time\"", "\"Protector\"", " shop_icon", " btn_music", " btn_sound"})
            assertTrue(part, menu.contains(part));

        // A restart within the same day skips the wheel.
        phone.restart().waitSeconds(1);
        assertEquals("MainScreen", phone.screen().split("\n")[0]);
    }
}
