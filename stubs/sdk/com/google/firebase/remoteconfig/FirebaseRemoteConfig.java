// Stand-in for Firebase Remote Config (firebase-config is not served): the defaults are read from the
// app's XML resource, and a fetch completes with nothing new, so the defaults stay in force.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
  private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
  private final Map<String, String> defaults = new HashMap<>();
  private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings();

  public static FirebaseRemoteConfig getInstance() {
    return instance;
  }

  public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    this.settings = settings;
  }

  public FirebaseRemoteConfigInfo getInfo() {
    return () -> settings;
  }

  /** Reads the <entry><key/><value/></entry> pairs of an XML resource, as Firebase does. */
  public void setDefaults(int resourceId) {
    // Firebase reads the resource through the application it was started with.
    XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId);
    try {
      String key = null;
      for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
        if (event != XmlResourceParser.START_TAG) {
          continue;
        }
        if (parser.getName().equals("key")) {
          key = parser.nextText();
        } else if (parser.getName().equals("value")) {
          defaults.put(key, parser.nextText());
        }
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("remote config defaults " + resourceId, e);
    } finally {
      parser.close();
    }
  }

  public Task<Void> fetch(long cacheExpirationSeconds) {
    return Tasks.forResult(null);
  }

  /** Nothing new is ever fetched, so there is nothing to activate. */
  public boolean activateFetched() {
    return false;
  }

  public long getLong(String key) {
    String value = defaults.get(key);
    return value == null ? 0 : Long.parseLong(value.trim());
  }
}
