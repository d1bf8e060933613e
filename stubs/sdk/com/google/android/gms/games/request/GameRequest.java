// Stand-in for Play Games' GameRequest (play-services-games is not served): a gift or wish with its payload.
package com.google.android.gms.games.request;

import java.io.Serializable;

public class GameRequest implements Serializable {
  public static final int TYPE_GIFT = 1;
  public static final int TYPE_WISH = 2;
  /** Extra of the inbox's result Intent that holds the accepted requests (an ArrayList of these). */
  public static final String EXTRA_REQUESTS = "requests";

  private final int type;
  private final byte[] data;

  public GameRequest(int type, byte[] data) {
    this.type = type;
    this.data = data;
  }

  public int getType() {
    return type;
  }

  public byte[] getData() {
    return data;
  }
}
