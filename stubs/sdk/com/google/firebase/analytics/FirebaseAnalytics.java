// Stand-in for Firebase Analytics (not served by any registry): logEvent logs the event and its bundle.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.TreeSet;

/**
 * Prints each event with key-sorted parameters instead of sending it to Analytics as Firebase
 * does.
 */
public class FirebaseAnalytics {
  public static class Event {
    public static final String SELECT_CONTENT = "select_content";
  }

  public static class Param {
    public static final String CONTENT_TYPE = "content_type";
    public static final String ITEM_ID = "item_id";
  }

  private static final FirebaseAnalytics instance = new FirebaseAnalytics();

  public static FirebaseAnalytics getInstance(Context context) {
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    StringBuilder line = new StringBuilder("[Analytics] " + name);
    for (String key : new TreeSet<String>(params.keySet())) {
      line.append(' ').append(key).append('=').append(params.get(key));
    }
    System.out.println(line);
  }
}
