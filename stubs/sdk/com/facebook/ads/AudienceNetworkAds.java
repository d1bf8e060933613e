// Stand-in for Facebook's Audience Network SDK (audience-network-sdk is not served): initialising is logged.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
  public static void initialize(Context context) {
    System.out.println("[AudienceNetwork] initialize");
  }
}
