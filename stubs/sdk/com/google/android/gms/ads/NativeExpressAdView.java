// Stand-in for AdMob's native express ad view (play-services-ads is not served): PikachuActivity only
// declares a list of them, so the type alone is needed.
package com.google.android.gms.ads;

public class NativeExpressAdView {
}
