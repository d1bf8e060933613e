/*
 * Android application class that enables multidex and initializes the Audience Network ads SDK
 * when the app process starts.
 */
package com.galravo.fishcrush;

import android.support.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
