/*
 * Keeps a player's per-mode level progress and settings in step between a local Settings store and
 * a Firebase Realtime Database, and answers questions about friends' progress. Server data lives
 * under users/<id>/Mode<n>/Level<NNNN> (Star, Score), users/<id>/Setting, and
 * Facebook/<facebookId>/ID, which maps a Facebook ID to a user ID. userID is shared state: most
 * methods do nothing until setUserID or updateFacebookInfo sets it. The friend queries need prefs
 * to map each friend's Facebook ID to a user ID, which saveListIDfromListFacebookID fills in. Each
 * batch of one-shot reads counts down a counter field and calls its callback when that counter
 * reaches zero.
 */
package com.galravo.util;

import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.Settings;
import com.galravo.entity.UserFBInfo;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used as a process-wide singleton through getInstance; onDestroy clears it so that the next call
 * builds a fresh object with no userID.
 */
public class MyFirebaseDatabase {
  private static MyFirebaseDatabase instance = null;
  Settings prefs = new Settings();

  private String userID = null;
  private int nCountTopRanker = 0;
  private int nCountBestFriend = 0;
  private int nCountGetID = 0;
  private final Map<Integer, ChildEventListener> levelListeners = new HashMap<>();
  private ChildEventListener settingListener;

  public static MyFirebaseDatabase getInstance() {
    if (instance == null) {
      try {
        // Firebase only accepts this setting before the database is first used, so a later call
        // (after onDestroy) throws; the catch lets the new instance be built anyway.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
      } catch (Exception e) {
      }

      instance = new MyFirebaseDatabase();
    }
    return instance;
  }

  private Settings getPrefs() {
    // Rebuilds the store if the field was set to null, so callers never receive null.
    if (prefs == null) {
      prefs = new Settings();
    }
    return prefs;
  }

  /**
   * updateChildren writes only the ID child and leaves any other children of the Facebook node
   * untouched.
   */
  private void updateFacebookID(final String strFacebookID) {
    DatabaseReference dbRef = FirebaseDatabase.getInstance()
        .getReference("Facebook/" + strFacebookID);

    Map<String, Object> values = new HashMap<>();
    values.put("/ID", userID);
    dbRef.updateChildren(values);
  }

  private void updateLevelInLocal(DataSnapshot snapshot, int nMode) {
    String strIndex = snapshot.getKey();

    // Keys look like Level0007, so substring(5) gives "0007" and parses to 7.
    int nLevel = Integer.parseInt(strIndex.substring(5));

    // In a level mode, a stored level is unlocked along with the one after it; for example, level
    // 7 with max 50 activates 7 and 8, and level 50 activates only 50. Other modes keep a single
    // score and star.
    if (Settings.isLevelMode(nMode)) {
      getPrefs().setScore(nMode, nLevel, snapshot.child("Score").getValue(Integer.class));
      getPrefs().setStar(nMode, nLevel, snapshot.child("Star").getValue(Integer.class));
      getPrefs().activeLevel(nMode, nLevel);
      if (nLevel < getPrefs().getMaxLevel(nMode)) {
        ++nLevel;
        getPrefs().activeLevel(nMode, nLevel);
      }
    } else {
      getPrefs().setScore(nMode, snapshot.child("Score").getValue(Integer.class));
      getPrefs().setStar(nMode, snapshot.child("Star").getValue(Integer.class));
    }
    getPrefs().flush();
  }

  /**
   * Uploads local progress from nStartLevel upward in one updateChildren call. It stops at the
   * first level past max, inactive, or with a non-positive score. For example, if levels 1 to 3
   * are scored and level 4 is active with score 0, it writes Level0001 to Level0003.
   */
  private void updateLocalLevelToServer(final int nMode, int nStartLevel) {
    if (userID == null) {
      return;
    }

    DatabaseReference dbRef = FirebaseDatabase.getInstance()
        .getReference("users/" + userID + "/Mode" + nMode);
    Map<String, Object> values = new HashMap<>();

    if (Settings.isLevelMode(nMode)) {
      int nMaxLevel = getPrefs().getMaxLevel(nMode);
      int nScore;
      while (nStartLevel <= nMaxLevel && getPrefs().isLevelActive(nMode, nStartLevel)) {
        nScore = getPrefs().getScore(nMode, nStartLevel);
        if (nScore <= 0) {
          break;
        }

        // Zero-padding to four digits keeps key order the same as numeric order, which the
        // limitToLast query in getLastLevelOfFriends depends on.
        values.put("/Level" + String.format("%04d", nStartLevel) + "/Star",
            getPrefs().getStar(nMode, nStartLevel));
        values.put("/Level" + String.format("%04d", nStartLevel) + "/Score", nScore);
        ++nStartLevel;
      }
    } else {
      int nScore = getPrefs().getScore(nMode);
      if (nScore > 0) {
        // Non-level modes store their single result under Level0001.
        values.put("/Level" + String.format("%04d", 1) + "/Star", getPrefs().getStar(nMode));
        values.put("/Level" + String.format("%04d", 1) + "/Score", nScore);
      }
    }

    // Nothing is sent when no level qualified.
    if (values.size() > 0) {
      dbRef.updateChildren(values);
    }
  }

  /**
   * Returns two parallel lists where entry i of each describes the same player, and index 0 is the
   * local user. Only friends with a cached user ID are queried. With no login, no friend list or
   * no mapped friend, the callback receives just the local user at once.
   */
  public void getLastLevelOfFriends(final int nMode,
                                    final IActivityRequestHandler.FacebookGetLastLevelListener callBack) {
    // the current user is always the first element
    final List<String> lstFacebookId = new ArrayList<String>();
    lstFacebookId.add(getPrefs().getString("UserName",""));

    final List<Integer> lstLevel = new ArrayList<Integer>();
    lstLevel.add(getPrefs().getCurrentLevel(nMode));

    if (userID == null || getPrefs().getString("UserName","").equals("")) {
      if (callBack != null) {
        callBack.onGetLastLevelOfFriendsSuccess(lstFacebookId, lstLevel);
      }
      return;
    }

    final int lastLevel;
    nCountBestFriend = 0;

    String strFriendIDList = getPrefs().getString("ListFriend", "");
    if (!strFriendIDList.equals("")) {
      String[] lstFriendID = strFriendIDList.split(",", -1);

      int nIndex;

      // Every mapped friend is counted before any query is sent, so the counter can only reach
      // zero after all of them have answered.
      for (nIndex = 0; nIndex < lstFriendID.length; nIndex++) {
        if (!getPrefs().getString(lstFriendID[nIndex], "").equals("")) {
          nCountBestFriend++;
        }
      }

      if (nCountBestFriend == 0) {
        if (callBack != null) {
          callBack.onGetLastLevelOfFriendsSuccess(lstFacebookId, lstLevel);
        }
        return;
      }

      // Caps the reported level: the next level after a friend's highest stored one, but never
      // beyond this mode's maximum.
      lastLevel = getPrefs().getMaxLevel(nMode);

      for (nIndex = 0; nIndex < lstFriendID.length; nIndex++) {

        final String strFacebookID = lstFriendID[nIndex];
        if (getPrefs().getString(strFacebookID, "").equals("")) {
          continue;
        }

        DatabaseReference dbRef = FirebaseDatabase.getInstance()
            .getReference("users/" + getPrefs().getString(strFacebookID) + "/Mode" + nMode);

        // Keys are zero-padded, so ordering by key is numeric order up to 9999, and the last key
        // is this friend's highest stored level. It is read once; a friend with no stored level in
        // this mode has no child and is only counted down.
        dbRef.orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot levels) {
            for (DataSnapshot snapshot : levels.getChildren()) {
              int nLevel = Integer.parseInt(snapshot.getKey().substring(5));
              // For example, with max 50, a stored Level0012 reports 13, while Level0050 reports
              // 50.
              if (nLevel < lastLevel) {
                ++nLevel;
              }

              lstFacebookId.add(strFacebookID);
              lstLevel.add(nLevel);
            }

            countDown();
          }

          @Override
          public void onCancelled(DatabaseError databaseError) {
            countDown();
          }

          // The callback fires once, when the last counted friend's query has answered or failed.
          // nCountBestFriend is a field, so overlapping calls share one count.
          private void countDown() {
            --nCountBestFriend;
            if (nCountBestFriend == 0) {
              if (callBack != null) {
                callBack.onGetLastLevelOfFriendsSuccess(lstFacebookId, lstLevel);
              }
            }
          }

        });
      }
    } else if (callBack != null) {
      callBack.onGetLastLevelOfFriendsSuccess(lstFacebookId, lstLevel);
    }
  }

  /**
   * Collects each mapped friend's Score for one level. Friends with no score there are left out,
   * and the list follows the order in which answers arrive. It is not sorted. Early exits pass an
   * empty list.
   */
  public void getTopNRankersFromFacebook(final int nMode, final int nLevel,
                                         final IActivityRequestHandler.FacebookRankerListener callBack) {

    final List<UserFBInfo> lstUser = new ArrayList<UserFBInfo>();
    if (userID == null || getPrefs().getString("UserName","").equals("")) {
      if (callBack != null) {
        callBack.onGetTopNRankersFromFacebookSuccess(lstUser);
      }
      return;
    }

    // Like nCountBestFriend, this counter is a field reset on every call, so overlapping calls
    // share it.
    nCountTopRanker = 0;

    String strFriendIDList = getPrefs().getString("ListFriend", "");
    String strFullNameList = getPrefs().getString("ListFullName", "");
    if (!strFriendIDList.equals("")) {
      // The -1 limit keeps empty trailing fields, so index i of this array lines up with index i
      // of the name list.
      String[] lstFriendID = strFriendIDList.split(",", -1);
      String[] lstFullName;
      int nIndex;

      for (nIndex = 0; nIndex < lstFriendID.length; nIndex++) {
        if (!getPrefs().getString(lstFriendID[nIndex], "").equals("")) {
          nCountTopRanker++;
        }
      }

      if (nCountTopRanker == 0) {
        if (callBack != null) {
          callBack.onGetTopNRankersFromFacebookSuccess(lstUser);
        }
        return;
      }

      // Names are separated by "##" in the same order as ListFriend; for example, "a,b" pairs with
      // "Ann##Bob".
      lstFullName = strFullNameList.split("##", -1);

      for (nIndex = 0; nIndex < lstFriendID.length; nIndex++) {

        final String strFacebookID = lstFriendID[nIndex];
        if (getPrefs().getString(strFacebookID, "").equals("")) {
          continue;
        }

        final String strFacebookName = lstFullName[nIndex];

        DatabaseReference dbRef = FirebaseDatabase.getInstance()
            .getReference("users/" + getPrefs().getString(strFacebookID) +
                "/Mode" + nMode + "/Level" + String.format("%04d", nLevel) + "/Score");

        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot snapshot) {
            if (snapshot.exists()) {
              lstUser.add(new UserFBInfo(strFacebookID, strFacebookName, snapshot.getValue(Integer.class)));
            }

            // A read that fails still counts down through onCancelled, so the callback fires even
            // if some friends could not be read.
            --nCountTopRanker;

            if (nCountTopRanker == 0) {
              if (callBack != null) {
                callBack.onGetTopNRankersFromFacebookSuccess(lstUser);
              }
            }
          }

          @Override
          public void onCancelled(DatabaseError firebaseError) {
            --nCountTopRanker;

            if (nCountTopRanker == 0) {
              if (callBack != null) {
                callBack.onGetTopNRankersFromFacebookSuccess(lstUser);
              }
            }
          }

        });

      }
    } else if (callBack != null) {
      callBack.onGetTopNRankersFromFacebookSuccess(lstUser);
    }
  }

  /**
   * Only drops the singleton reference.
   */
  public void onDestroy() {
    instance = null;
  }

  /**
   * Attaches one child listener per mode, plus one for settings. onChildAdded fires for every
   * existing child and for each later addition, copying it into prefs. Later changes to an
   * existing level are not copied, but setting changes are.
   */
  public void registerListenerEventOnStart() {
    if (userID == null) {
      return;
    }

    for (int nMode = 0; nMode < getPrefs().getMaxMode(); nMode++) {
      Query dbLevelRef = FirebaseDatabase.getInstance().getReference("users/" + userID + "/Mode" + nMode);
      if (dbLevelRef != null) {
        final int nMyMode = nMode;

        ChildEventListener levelListener = new ChildEventListener() {
          @Override
          public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
            updateLevelInLocal(snapshot, nMyMode);
          }

          @Override
          public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {

          }

          @Override
          public void onChildRemoved(DataSnapshot snapshot) {

          }

          @Override
          public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {

          }

          @Override
          public void onCancelled(DatabaseError databaseError) {

          }

        };

        // Kept per mode so that updateFacebookInfo can detach them when the account switches; a
        // second call replaces the stored entry.
        levelListeners.put(nMode, levelListener);
        dbLevelRef.addChildEventListener(levelListener);
      }
    }

    Query dbSettingRef = FirebaseDatabase.getInstance().getReference("users/" + userID + "/Setting");
    settingListener = new ChildEventListener() {
      @Override
      public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
        String strKey = snapshot.getKey();

        // These two settings are booleans; every other setting key is read as an integer.
        if (strKey.equals("ShowWelcome") || strKey.equals("PlusFBLogin")) {
          getPrefs().putBoolean(strKey, snapshot.getValue(Boolean.class));
        } else {
          getPrefs().putInteger(snapshot.getKey(), snapshot.getValue(Integer.class));
        }
        getPrefs().flush();
      }

      @Override
      public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
        String strKey = snapshot.getKey();

        if (strKey.equals("ShowWelcome") || strKey.equals("PlusFBLogin")) {
          getPrefs().putBoolean(strKey, snapshot.getValue(Boolean.class));
        } else {
          getPrefs().putInteger(snapshot.getKey(), snapshot.getValue(Integer.class));
        }
        getPrefs().flush();
      }

      @Override
      public void onChildRemoved(DataSnapshot snapshot) {

      }

      @Override
      public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {

      }

      @Override
      public void onCancelled(DatabaseError databaseError) {

      }
    };

    dbSettingRef.addChildEventListener(settingListener);
  }

  /**
   * Pushes all local progress, starting from level 1, for every mode.
   */
  public void restoreLevelOnFirstLaunch() {
    if (userID == null) {
      return;
    }

    for (int i = 0; i < getPrefs().getMaxMode(); i++) {
      updateLocalLevelToServer(i, 1);
    }
  }

  /**
   * Looks up the user ID behind each friend's Facebook ID that has no cached mapping and caches it
   * in prefs under the Facebook ID. The callback fires once every lookup has answered, or at once
   * when none is missing. It is not called when userID is null or the friend list is empty.
   */
  public void saveListIDfromListFacebookID(final IActivityRequestHandler.ICompleted callBack) {
    if (userID == null) {
      return;
    }

    String strFriendIDList = getPrefs().getString("ListFriend", "");
    if (!strFriendIDList.equals("")) {
      String[] lstFriendID = strFriendIDList.split(",", -1);
      int nIndex;
      nCountGetID = 0;

      for (nIndex = 0; nIndex < lstFriendID.length; nIndex++) {
        if (getPrefs().getString(lstFriendID[nIndex], "").equals("")) {
          nCountGetID++;
        }
      }

      if (nCountGetID == 0) {
        if (callBack != null) {
          callBack.onCompleted();
        }
        return;
      }

      // Uses the same test as the counting loop, so exactly nCountGetID reads are started.
      for (final String fbID : lstFriendID) {
        if (getPrefs().getString(fbID, "").equals("")) {
          DatabaseReference dbRef = FirebaseDatabase.getInstance()
              .getReference("Facebook/" + fbID + "/ID");

          dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
              if (snapshot.exists()) {
                getPrefs().putString(fbID, snapshot.getValue(String.class));
                getPrefs().flush();

              }

              countDown();
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
              countDown();
            }

            private void countDown() {
              --nCountGetID;

              if (nCountGetID == 0) {
                if (callBack != null) {
                  callBack.onCompleted();
                }
              }
            }

          });
        }
      }
    }
  }

  /**
   * Only stores the ID; listeners are attached separately through registerListenerEventOnStart.
   */
  public void setUserID(String id) {
    userID = id;
  }

  public void updateBooleanParamToServer(String strKey) {
    if (userID == null) {
      return;
    }
  }

  public void updateBoosterToServer(List<String> lstBoosterUsedList) {
    if (userID == null) {
      return;
    }
  }

  public void updateBoosterToServer(String strBoosterKey) {
    if (userID == null) {
      return;
    }
  }

  public void updateCoinToServer() {
    if (userID == null) {
      return;
    }
  }

  /**
   * Links a Facebook ID to the current account. With no stored mapping, or one that is empty or
   * equal to userID, it writes userID under that Facebook ID. If the mapping points to another
   * user, that user ID is adopted. For example, with userID null and ID "123" not on the server,
   * userID becomes "123", Facebook/123/ID is set to "123", and listeners are attached.
   */
  public void updateFacebookInfo(final String strFacebookID) {
    if (userID == null) {
      // Without a prior user ID, the Facebook ID itself becomes the user ID. The
      // strFacebookID.equals(userID) check below relies on this to register listeners for a new
      // account.
      userID = strFacebookID;
    }

    DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference(
        "Facebook/" + strFacebookID + "/ID");

    dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {
        if (snapshot.exists()) {
          String strKey = snapshot.getValue(String.class);
          if (strKey == null || strKey.equals("") || strKey.equals(userID)) {
            updateFacebookID(strFacebookID);
          } else {
            for (int nMode = 0; nMode < getPrefs().getMaxMode(); nMode++) {
              Query dbLevelRef = FirebaseDatabase.getInstance()
                  .getReference("users/" + userID + "/Mode" + nMode);

              // Listeners are detached while userID still holds the old ID, because these paths
              // are built from it.
              if (levelListeners.get(nMode) != null) {
                dbLevelRef.removeEventListener(levelListeners.get(nMode));
              }

              Query dbSettingRef = FirebaseDatabase.getInstance()
                  .getReference("users/" + userID + "/Setting");
              if (settingListener != null) {
                dbSettingRef.removeEventListener(settingListener);
              }
            }

            // The stored ID replaces the current one and is remembered as OldID before listeners
            // are attached for the new paths.
            userID = strKey;

            getPrefs().putString("OldID", userID);
            getPrefs().flush();

            registerListenerEventOnStart();
          }
        } else {
          updateFacebookID(strFacebookID);

          if (strFacebookID.equals(userID)) {
            getPrefs().putString("OldID", userID);
            getPrefs().flush();

            registerListenerEventOnStart();
          }
        }
      }

      @Override
      public void onCancelled(DatabaseError firebaseError) {
      }

    });
  }

  /**
   * Writes one level's result; for example, mode 2, level 7 goes to users/<id>/Mode2/Level0007,
   * and other children of that node are kept.
   */
  public void updateLevel(int nMode, int nLevel, int nScore, int nStar) {
    if (userID == null) {
      return;
    }

    DatabaseReference dbRef = FirebaseDatabase.getInstance()
        .getReference("users/" + userID + "/" + "Mode" + nMode + "/Level" + String.format("%04d", nLevel));

    Map<String, Object> values = new HashMap<>();
    values.put("/Star", nStar);
    values.put("/Score", nScore);
    dbRef.updateChildren(values);
  }

  public void updateSettingsToServer() {
    if (userID == null) {
      return;
    }
  }

  public void updateSettingsToServerFirstLaunch() {
    if (userID == null) {
      return;
    }
  }
}
