package com.galravo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.android.vending.billing.BillingService;
import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Singleton over the Play billing service for the two products: "remove_ads", kept once bought,
 * and "buy_pearls", a pack of coins consumed as soon as it is credited.
 */
public class InAppPurchase {
  private static InAppPurchase instance = null;
  // PurchaseShopDlg shows the pack as "+50" coins.
  private static final int PEARLS_COINS = 50;

  private IabBroadcastReceiver broadcastReceiver;

  public static InAppPurchase getInstance() {
    if (instance == null) {
      instance = new InAppPurchase();
    }
    return instance;
  }

  /**
   * Registers for purchases changed outside the app; the activity is the broadcast's listener.
   * onReady then runs, for the first query of owned purchases.
   */
  public void initOnCreate(Activity activity, IActivityRequestHandler.ICompleted onReady) {
    broadcastReceiver = new IabBroadcastReceiver((IabBroadcastReceiver.IabBroadcastListener) activity);
    IntentFilter filter = new IntentFilter(IabBroadcastReceiver.ACTION);
    if (Build.VERSION.SDK_INT >= 33) {
      activity.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
    } else {
      activity.registerReceiver(broadcastReceiver, filter);
    }
    onReady.onCompleted();
  }

  /**
   * The billing service answers a purchase directly, so no activity result is a billing result:
   * true tells the activity to pass every result on.
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return true;
  }

  /** Queries the owned purchases again: an owned "remove_ads" turns the ads off. */
  public void receivedBroadcast() {
    Settings settings = new Settings();
    if (BillingService.getPurchases().contains("remove_ads") && settings.isDisplayAdv()) {
      settings.setDisplayAd(false);
      settings.flush();
      AdsManager.getInstance().turnOffAllAdv();
    }
  }

  /** A paid "buy_pearls" is credited and consumed here, before yes(); the dialog only re-reads "Coin". */
  public void buyItem(Activity activity, String sku, IActivityRequestHandler.IConfirmHandler handler) {
    if (!BillingService.purchase(activity, sku)) {
      handler.no();
      return;
    }
    if (sku.equals("buy_pearls")) {
      Settings settings = new Settings();
      settings.increaseCoin(PEARLS_COINS);
      settings.flush();
      BillingService.consume(sku);
    }
    handler.yes();
  }

  /** Each price found is stored under its sku's key before the callback, which reads them there. */
  public void getListPrice(List<String> skus, IActivityRequestHandler.IQueryInAppPurchase handler) {
    Map<String, String> prices = BillingService.getPrices(skus);
    Settings settings = new Settings();
    List<String> found = new ArrayList<>();
    for (String sku : skus) {
      if (prices.containsKey(sku)) {
        settings.putString(sku, prices.get(sku));
        found.add(prices.get(sku));
      }
    }
    settings.flush();
    handler.getPrice(found);
  }

  public void onDestroy(Activity activity) {
    if (broadcastReceiver != null) {
      activity.unregisterReceiver(broadcastReceiver);
      broadcastReceiver = null;
    }
  }
}
