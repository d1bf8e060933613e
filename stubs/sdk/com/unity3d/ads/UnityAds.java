// Stand-in for Unity Ads (unity-ads is not served): the rewarded video is ready once initialised, and
// showing it is logged.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
  private static boolean ready = false;

  public static void initialize(Activity activity) {
    ready = true;
  }

  public static boolean isReady() {
    return ready;
  }

  public static void show(Activity activity) {
    System.out.println("[UnityAds] rewarded video shown");
  }
}
