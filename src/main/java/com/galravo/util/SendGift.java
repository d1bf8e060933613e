package com.galravo.util;

import android.app.Activity;
import android.content.Intent;

import com.galravo.entity.IActivityRequestHandler;
import com.galravo.entity.Settings;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.request.GameRequest;

/**
 * Singleton that sends Play Games gifts and wishes of a weapon (5001 bomb, 5002 octopus, 5003 mine)
 * and takes the gifts accepted in the inbox: each raises its weapon count and "GiftCount", and the
 * registered handler is told.
 */
public class SendGift {
  private static SendGift instance = null;
  private static final int RC_SEND = 7001;
  private static final int RC_INBOX = 7002;
  Settings prefs = new Settings();

  private IActivityRequestHandler.ICompleted giftCountHandler;

  public static SendGift getInstance() {
    if (instance == null) {
      instance = new SendGift();
    }
    return instance;
  }

  /** The preference key that counts the weapon, or null for an unknown gift id. */
  private static String weaponKey(int giftType) {
    switch (giftType) {
      case 5001:
        return "Number_Boom";
      case 5002:
        return "Number_Octopus";
      case 5003:
        // The mine is counted as the torpedo.
        return "Number_Torpedo";
      default:
        return null;
    }
  }

  private void send(GoogleApiClient client, Activity activity, int requestType, int giftType) {
    // The gift id travels as the request's payload, so the receiver knows which weapon it gets.
    activity.startActivityForResult(Games.Requests.getSendIntent(client, requestType,
        Integer.toString(giftType).getBytes()), RC_SEND);
  }

  public void sendGift(GoogleApiClient client, Activity activity, int giftType) {
    send(client, activity, GameRequest.TYPE_GIFT, giftType);
  }

  public void sendRequest(GoogleApiClient client, Activity activity, int giftType) {
    send(client, activity, GameRequest.TYPE_WISH, giftType);
  }

  public void openInbox(GoogleApiClient client, Activity activity) {
    activity.startActivityForResult(Games.Requests.getInboxIntent(client), RC_INBOX);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != RC_INBOX || resultCode != Activity.RESULT_OK || data == null) {
      return;
    }

    int nGifts = 0;
    for (GameRequest request : Games.Requests.getGameRequestsFromInboxResponse(data)) {
      String key = weaponKey(Integer.parseInt(new String(request.getData())));
      if (request.getType() == GameRequest.TYPE_GIFT && key != null) {
        prefs.putInteger(key, prefs.getInteger(key, 0) + 1);
        ++nGifts;
      }
    }

    if (nGifts > 0) {
      prefs.putInteger("GiftCount", prefs.getInteger("GiftCount", 0) + nGifts);
      prefs.flush();
      if (giftCountHandler != null) {
        giftCountHandler.onCompleted();
      }
    }
  }

  public void registerGiftCoungChangeHandler(IActivityRequestHandler.ICompleted handler) {
    giftCountHandler = handler;
  }

  public void unRegisterGiftCoungChangeHandler() {
    giftCountHandler = null;
  }

  public void dispose() {
    // The next getInstance call builds a fresh object, with no handler.
    instance = null;
  }
}
