// Stand-in for Google Play's in-app billing service (no registry serves it): it answers unpaid. A
// purchase ends unpaid and a price query finds no prices.
package com.android.vending.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingService {
  /**
   * Only test code sets this: the next purchase of this sku ends paid, once. Nothing in the app or
   * its start sets it.
   */
  public static String paidSkuForTest = null;
  private static final Set<String> owned = new HashSet<>();

  private static void log(String line) {
    System.out.println("[Billing] " + line);
  }

  /** The prices found, by sku: none. */
  public static Map<String, String> getPrices(List<String> skus) {
    log("price query " + skus + ": no prices");
    return new HashMap<>();
  }

  /** Whether the purchase was paid; a paid sku stays owned until it is consumed. */
  public static boolean purchase(Activity activity, String sku) {
    boolean paid = sku.equals(paidSkuForTest);
    paidSkuForTest = null;
    if (paid) {
      owned.add(sku);
    }
    log("purchase " + sku + (paid ? ": paid" : ": unpaid"));
    return paid;
  }

  public static List<String> getPurchases() {
    return new ArrayList<>(owned);
  }

  public static void consume(String sku) {
    owned.remove(sku);
    log("consume " + sku);
  }
}
