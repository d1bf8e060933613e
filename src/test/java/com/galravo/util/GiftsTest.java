/*
 * Exercises the gift menu end to end through the Phone rule and Robolectric. The app starts
 * offline, so Send must sign in before it sends, and Request and Inbox are then opened in turn.
 * The inbox answer is faked by handing the recorded inbox intent back to the activity as a result
 * holding GameRequest objects. The outcome is read from fresh Settings instances and from the text
 * dump of the screen.
 */
package com.galravo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galravo.device.Phone;
import com.galravo.dialog.PurchaseShopDlgTest;
import com.galravo.entity.Settings;
import com.google.android.gms.games.request.GameRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GiftsTest {
    @Rule
    public Phone phone = new Phone();

    /**
     * Walks every intent the phone recorded and overwrites on each match, so the last one with the
     * action wins; it returns null if none matched.
     */
    private Intent lastIntent(String action) {
        Intent last = null;
        for (Intent intent : phone.intents()) if (action.equals(intent.getAction())) last = intent;
        return last;
    }

    /**
     * The item text becomes the request's byte payload, which is the form the inbox result
     * carries.
     */
    private static GameRequest request(int type, String data) {
        return new GameRequest(type, data.getBytes());
    }

    /** Signed out, Send signs in first and then sends; Request and Inbox follow; gifts accepted in the inbox raise weapons and the badges. */
    @Test
    public void sendRequestAndReceiveGifts() {
        phone.network(false);
        PurchaseShopDlgTest.toMenu(phone);
        assertFalse(phone.log().contains("signed in"));
        PurchaseShopDlgTest.tapOn(phone, "btn_setting_gift", 0);
        PurchaseShopDlgTest.tapOn(phone, "btn_send", 0);
        assertTrue(phone.screen().contains("\"Send gift\""));
        PurchaseShopDlgTest.tapOn(phone, "bomb", 0);
        String log = phone.log();
        // The sign-in line must come before the send-gift line in the log.
        assertTrue(log, log.indexOf("[PlayGames] signed in") < log.indexOf("[PlayGames] send gift 5001"));
        assertEquals(1, lastIntent("com.google.android.gms.games.SEND_REQUEST").getIntExtra("type", 0));
        PurchaseShopDlgTest.tapOn(phone, "btn_back_shop", 0);

        PurchaseShopDlgTest.tapOn(phone, "btn_request", 0);
        assertTrue(phone.screen().contains("\"Ask for a gift\""));
        PurchaseShopDlgTest.tapOn(phone, "mine", 0);
        assertTrue(phone.log().contains("[PlayGames] send wish 5003"));
        PurchaseShopDlgTest.tapOn(phone, "btn_back_shop", 0);

        PurchaseShopDlgTest.tapOn(phone, "btn_inbox", 0);
        Intent inbox = lastIntent("com.google.android.gms.games.SHOW_REQUEST_INBOX");
        // Accepted: two gifts, a wish (no gift) and an unknown item; a cancelled inbox gives nothing.
        ArrayList<GameRequest> requests = new ArrayList<>(Arrays.asList(request(GameRequest.TYPE_GIFT, "5001"),
                request(GameRequest.TYPE_GIFT, "5003"), request(GameRequest.TYPE_WISH, "5002"), request(GameRequest.TYPE_GIFT, "5009")));
        // The same list is first delivered with RESULT_CANCELED, so GiftCount staying 0 shows that
        // the result code alone decides whether gifts apply.
        shadowOf(phone.activity()).receiveResult(inbox, Activity.RESULT_CANCELED, new Intent().putExtra(GameRequest.EXTRA_REQUESTS, requests));
        assertEquals(0, new Settings().getInteger("GiftCount"));
        shadowOf(phone.activity()).receiveResult(inbox, Activity.RESULT_OK, new Intent().putExtra(GameRequest.EXTRA_REQUESTS, requests));
        // Two frames let the game apply the accepted requests before Settings is read again.
        phone.frames(2);
        Settings settings = new Settings();
        // Of the four requests, only the two known gifts count: 5001 raises Number_Boom and 5003
        // raises Number_Torpedo.
        assertEquals(2, settings.getInteger("GiftCount"));
        assertEquals(1, settings.getInteger("Number_Boom"));
        assertEquals(0, settings.getInteger("Number_Octopus"));
        assertEquals(1, settings.getInteger("Number_Torpedo"));
        // The two badges (gift menu and inbox), on the menu and then on the level map.
        assertEquals(2, phone.screen().split("18x18 \"2\"", -1).length - 1);
        PurchaseShopDlgTest.tapOn(phone, "\"Story\"", 0);
        assertEquals(2, phone.screen().split("18x18 \"2\"", -1).length - 1);
    }
}
