package com.galravo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Play Store's broadcast that the purchases changed outside the app, and tells its
 * listener to query them again.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
  public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

  public interface IabBroadcastListener {
    void receivedBroadcast();
  }

  private final IabBroadcastListener listener;

  public IabBroadcastReceiver(IabBroadcastListener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (listener != null) {
      listener.receivedBroadcast();
    }
  }
}
