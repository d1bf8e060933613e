package com.galravo.util;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.galravo.entity.Settings;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

/**
 * Singleton that places the AdMob banner over the game view, shows AdMob interstitials and the Unity
 * Ads rewarded video. Banners and interstitials appear only while Settings' "IsDisplayAdv" is on,
 * and only for the share of requests that remote config gives AdMob.
 */
public class AdsManager {
  private static AdsManager instance = null;

  private Activity activity;
  private RelativeLayout layout;
  private AdView banner;
  private InterstitialAd interstitial;
  private boolean isDisplayInterstitial = true;
  private boolean isBannerBottom = true;
  private long bannerAdmobPercent = 100;
  private long interstitialAdmobPercent = 100;

  public static AdsManager getInstance() {
    if (instance == null) {
      instance = new AdsManager();
    }
    return instance;
  }

  private boolean isAdmobTurn(long percent) {
    return Math.random() * 100 < percent;
  }

  public void init(Activity activity, RelativeLayout layout, boolean isDisplayInterstitial) {
    this.activity = activity;
    this.layout = layout;
    this.isDisplayInterstitial = isDisplayInterstitial;

    // The banner starts hidden; the game asks for it on the screens that have one.
    banner = new AdView(activity);
    banner.setVisibility(View.GONE);
    layout.addView(banner);
    changeBannerPosition(isBannerBottom);
    banner.loadAd();

    interstitial = new InterstitialAd(activity);
    interstitial.loadAd();

    UnityAds.initialize(activity);
  }

  public void setAdmobPercent(long bannerPercent, long interstitialPercent) {
    bannerAdmobPercent = bannerPercent;
    interstitialAdmobPercent = interstitialPercent;
  }

  public void setDisplayInterstitalAdv(boolean isDisplay) {
    isDisplayInterstitial = isDisplay;
  }

  public void showBanner() {
    if (banner != null && new Settings().isDisplayAdv() && isAdmobTurn(bannerAdmobPercent)) {
      banner.setVisibility(View.VISIBLE);
    }
  }

  public void hideBanner() {
    if (banner != null) {
      banner.setVisibility(View.GONE);
    }
  }

  /** As the game asks (IActivityRequestHandler.changeBannerPosition(bottom)): menus at the bottom, play at the top. */
  public void changeBannerPosition(boolean isBottom) {
    isBannerBottom = isBottom;
    if (banner == null) {
      return;
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(isBottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
    banner.setLayoutParams(params);
  }

  /**
   * Shows an interstitial at a game placement (a game mode, or 4) and loads the next one.
   */
  public void showSmartWall(int placement) {
    if (interstitial == null || !isDisplayInterstitial || !new Settings().isDisplayAdv()) {
      return;
    }
    if (interstitial.isLoaded() && isAdmobTurn(interstitialAdmobPercent)) {
      interstitial.show();
      interstitial.loadAd();
    }
  }

  public boolean isUnityAdsAvailable() {
    return UnityAds.isReady();
  }

  public void showUnityAds() {
    if (UnityAds.isReady()) {
      UnityAds.show(activity);
    }
  }

  /** After "remove_ads" is bought: the banner and interstitials go for good; the video stays. */
  public void turnOffAllAdv() {
    if (banner != null) {
      layout.removeView(banner);
      banner.destroy();
      banner = null;
    }
    interstitial = null;
  }

  public void onResume() {
    if (banner != null) {
      banner.resume();
    }
  }

  public void onPause() {
    if (banner != null) {
      banner.pause();
    }
  }

  public void onDestroy() {
    if (banner != null) {
      banner.destroy();
    }
    // The next getInstance call builds a fresh object for the next activity.
    instance = null;
  }
}
