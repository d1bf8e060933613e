// Stand-in for Play Games' Stats API (play-services-games is not served): the load succeeds and
// has no statistics for the local player.
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class Stats {
  public interface LoadPlayerStatsResult extends Result {
    PlayerStats getPlayerStats();
  }

  public PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient client, boolean forceReload) {
    return new PendingResult<LoadPlayerStatsResult>(new LoadPlayerStatsResult() {
      @Override
      public Status getStatus() {
        return Status.RESULT_SUCCESS;
      }

      @Override
      public PlayerStats getPlayerStats() {
        return null;
      }
    });
  }
}
