// Stand-in for AdMob's interstitial (play-services-ads is not served): loaded at once; showing it is logged.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
  private boolean loaded = false;

  public InterstitialAd(Context context) {
  }

  public void loadAd() {
    loaded = true;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    loaded = false;
    System.out.println("[AdMob] interstitial shown");
  }
}
