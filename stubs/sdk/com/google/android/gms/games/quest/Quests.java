// Stand-in for Play Games' Quests API (play-services-games is not served): the quest board is a plain Intent.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Quests {
  public static final int[] SELECT_ALL_QUESTS = {1, 2, 3, 4, 5, 6};

  public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
    return new Intent("com.google.android.gms.games.SHOW_QUESTS");
  }
}
