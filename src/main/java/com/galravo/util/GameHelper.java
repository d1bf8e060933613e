package com.galravo.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Network check, and the win reports: each win is sent to analytics with what the game passes.
 */
public class GameHelper {
  private final FirebaseAnalytics analytics;

  public GameHelper(Context context) {
    analytics = FirebaseAnalytics.getInstance(context);
  }

  public static boolean isHaveNetwork(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /** A won level of a level mode; sticker is the number of fails before the win. */
  public void submitWinLevel(Activity activity, int level, int score, int star, int sticker, int targetMode) {
    Bundle bundle = new Bundle();
    bundle.putLong("level", level);
    bundle.putLong("score", score);
    bundle.putLong("star", star);
    bundle.putLong("sticker", sticker);
    bundle.putLong("mode", targetMode);
    analytics.logEvent("win_level", bundle);
  }

  /** A win in a mode without levels, in IActivityRequestHandler.submitWin's order: level, score, checkpoint. */
  public void submitWin(Activity activity, int targetMode, int level, int score, int checkpoint) {
    Bundle bundle = new Bundle();
    bundle.putLong("mode", targetMode);
    bundle.putLong("level", level);
    bundle.putLong("score", score);
    bundle.putLong("checkpoint", checkpoint);
    analytics.logEvent("win", bundle);
  }
}
