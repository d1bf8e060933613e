package com.galravo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galravo.device.Phone;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.Settings;
import com.galravo.entity.UserFBInfo;
import com.galravo.fishcrush.GalraVoGame;
import com.galravo.fishcrush.PikachuActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseDatabaseTest {
    @Rule
    public Phone phone = new Phone();

    /** What the database stand-in holds at the path, as text ("null" for nothing). */
    private static String read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return String.valueOf(value[0]);
    }

    /** Writes pairs of path below the user and value, as another phone of that user would have. */
    private static void server(String user, Object... pairs) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], pairs[i + 1]);
        FirebaseDatabase.getInstance().getReference("users/" + user).updateChildren(values);
    }

    /** Story levels 1, 2 played, 3 open without a score, 4 played; a Survival score. */
    private static void playLocally() {
        Settings prefs = GalraVoGame.prefs;
        prefs.activeLevel(2, 1);
        prefs.setStar(2, 1, 3);
        prefs.setScore(2, 1, 120);
        prefs.activeLevel(2, 2);
        prefs.setStar(2, 2, 1);
        prefs.setScore(2, 2, 80);
        prefs.activeLevel(2, 3);
        prefs.activeLevel(2, 4);
        prefs.setScore(2, 4, 60);
        prefs.setStar(1, 2);
        prefs.setScore(1, 500);
    }

    /** Stores friends Ann (fb1) and Bob (fb2), whose user ids are the given one with _ann and _bob. */
    private static void friends(Settings prefs, String user) {
        prefs.putString("ListFriend", "fb1,fb2");
        prefs.putString("ListFullName", "Ann##Bob");
        prefs.putString("fb1", user + "_ann");
        prefs.putString("fb2", user + "_bob");
        prefs.flush();
    }

    /**
     * Offline no sign-in is tried; the next start signs in, keeps the stored OldID as the user id, uploads the
     * local levels once, then brings the stored levels and settings into the preferences.
     */
    @Test
    public void signInUploadsThenDownloads() {
        phone.network(false);
        phone.start();
        assertFalse(phone.log().contains("signed in"));
        playLocally();
        GalraVoGame.prefs.putString("OldID", "u11");
        GalraVoGame.prefs.flush();
        server("u11", "/Mode2/Level0012/Score", 300, "/Mode2/Level0012/Star", 2, "/Setting/Number_Boom", 7, "/Setting/PlusFBLogin", true);

        phone.network(true);
        phone.restart();
        assertTrue(phone.log().contains("[PlayGames] signed in as local_player"));
        Settings prefs = GalraVoGame.prefs;
        assertEquals("u11", prefs.getString("OldID", ""));
        assertTrue(prefs.getBoolean("IsUploadToServer"));
        assertEquals("{Score=120, Star=3}", read("users/u11/Mode2/Level0001"));
        assertEquals("{Score=80, Star=1}", read("users/u11/Mode2/Level0002"));
        assertEquals("null", read("users/u11/Mode2/Level0003"));
        assertEquals("null", read("users/u11/Mode2/Level0004"));
        assertEquals("{Score=500, Star=2}", read("users/u11/Mode1/Level0001"));
        assertEquals("null", read("users/u11/Mode0"));

        assertEquals(300, prefs.getScore(2, 12));
        assertEquals(2, prefs.getStar(2, 12));
        assertTrue(prefs.isLevelActive(2, 12));
        assertTrue(prefs.isLevelActive(2, 13));
        assertFalse(prefs.isLevelActive(2, 14));
        assertEquals(7, prefs.getInteger("Number_Boom", 0));
        assertTrue(prefs.getBoolean("PlusFBLogin"));
    }

    /**
     * The sign-in failure path uses the stored OldID too; the upload happens once for both paths; logout clears
     * the id so the next sign-in stores the player's; the last level activates no next one; friends' best scores
     * come from the database.
     */
    @Test
    public void uploadOnceAndUserIdRules() {
        phone.network(false);
        phone.start();
        Settings prefs = GalraVoGame.prefs;
        prefs.activeLevel(2, 1);
        prefs.setStar(2, 1, 1);
        prefs.setScore(2, 1, 50);
        prefs.putString("OldID", "u11b");
        prefs.flush();
        server("u11b", "/Mode2/Level0108/Score", 10, "/Mode2/Level0108/Star", 1);
        PikachuActivity activity = phone.activity();

        activity.onSignInFailed();
        assertEquals("{Score=50, Star=1}", read("users/u11b/Mode2/Level0001"));
        assertTrue(prefs.isLevelActive(2, 108));
        assertFalse(prefs.isLevelActive(2, 109));

        prefs.setScore(2, 1, 70);
        activity.onSignInSucceeded();
        assertEquals("{Score=50, Star=1}", read("users/u11b/Mode2/Level0001"));
        assertEquals("u11b", prefs.getString("OldID", ""));

        phone.game().logoutFacebook();
        assertEquals("", prefs.getString("OldID", "?"));
        activity.onSignInSucceeded();
        assertEquals("local_player", prefs.getString("OldID", ""));

        prefs.putString("UserName", "me");
        friends(prefs, "u11");
        server("u11_ann", "/Mode2/Level0003/Score", 400);
        server("u11_bob", "/Mode2/Level0004/Score", 900);
        List<UserFBInfo> best = new ArrayList<>();
        phone.game().getFriendBestScore(2, 3, best::addAll);
        assertEquals(1, best.size());
        assertEquals("fb1 Ann 400", best.get(0).fbID + " " + best.get(0).fullName + " " + best.get(0).score);
    }

    /** Starts offline; the failed sign-in takes the stored OldID as the user id. */
    private Settings signInOffline(String id) {
        phone.network(false);
        phone.start();
        Settings prefs = GalraVoGame.prefs;
        prefs.putString("OldID", id);
        prefs.flush();
        phone.activity().onSignInFailed();
        return prefs;
    }

    /**
     * Both friend lookups answer at once without stored friends; the last-level lookup answers once a call, leaves
     * out a friend with no level in the mode, and keeps its answer when a friend clears a level later.
     */
    @Test
    public void friendLookupsAnswerOnce() {
        Settings prefs = signInOffline("u22");
        prefs.putString("UserName", "me");
        prefs.flush();
        PikachuActivity activity = phone.activity();
        List<Object> answers = new ArrayList<>();
        IActivityRequestHandler.FacebookGetLastLevelListener lastLevels = (ids, levels) -> answers.add(ids);
        phone.game().getFriendBestScore(2, 3, answers::add);
        activity.getLastLevelOfFriends(lastLevels, 2);
        assertEquals("[[], [me]]", answers.toString());

        friends(prefs, "u22");
        server("u22_ann", "/Mode2/Level0003/Score", 400);
        server("u22_bob", "/Mode1/Level0001/Score", 900);
        answers.clear();
        activity.getLastLevelOfFriends(lastLevels, 2);
        activity.getLastLevelOfFriends(lastLevels, 2);
        server("u22_ann", "/Mode2/Level0004/Score", 500);
        assertEquals("[[me, fb1], [me, fb1]]", answers.toString());
    }

    /** Linking to an account mapped to another user id stops every mode's copying of the old id's levels. */
    @Test
    public void switchedUserStopsOldLevelListeners() {
        Settings prefs = signInOffline("u46");
        FirebaseDatabase.getInstance().getReference("Facebook/fb46").updateChildren(Map.of("/ID", "u46_linked"));
        server("u46_linked", "/Mode2/Level0007/Score", 70, "/Mode2/Level0007/Star", 3);

        MyFirebaseDatabase.getInstance().updateFacebookInfo("fb46");
        assertEquals("u46_linked", prefs.getString("OldID", ""));
        assertEquals(70, prefs.getScore(2, 7));
        server("u46", "/Mode2/Level0005/Score", 50, "/Mode2/Level0005/Star", 1);
        assertEquals(0, prefs.getScore(2, 5));
    }
}
