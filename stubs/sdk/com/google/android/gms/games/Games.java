// Stand-in for the Play Games API (play-services-games is not served): one local player; submits,
// unlocks and increments are logged, and the boards are plain Intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.stats.Stats;

import java.util.ArrayList;

public final class Games {
  public static final AchievementsApi Achievements = new AchievementsApi();
  public static final EventsApi Events = new EventsApi();
  public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
  public static final PlayersApi Players = new PlayersApi();
  public static final Quests Quests = new Quests();
  public static final RequestsApi Requests = new RequestsApi();
  public static final Stats Stats = new Stats();

  static void log(String line) {
    System.out.println("[PlayGames] " + line);
  }

  public static class AchievementsApi {
    public void increment(GoogleApiClient client, String id, int numSteps) {
      log("increment " + id + " " + numSteps);
    }

    public void unlock(GoogleApiClient client, String id) {
      log("unlock " + id);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
      return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
  }

  public static class EventsApi {
    public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
      log("event " + eventId + " " + incrementAmount);
    }
  }

  public static class LeaderboardsApi {
    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
      return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
      return getAllLeaderboardsIntent(client).putExtra("leaderboard_id", leaderboardId);
    }

    /**
     * Only logs the score: unlike Play Games, nothing is sent or stored, so no board ever shows
     * it.
     */
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
      log("submit " + leaderboardId + " " + score);
    }
  }

  public static class PlayersApi {
    /**
     * Always the fixed id local_player, whatever the client, where Play Games gives the signed-in
     * player's id.
     */
    public String getCurrentPlayerId(GoogleApiClient client) {
      return "local_player";
    }
  }

  /** Gifts and wishes between players. The inbox answers with the requests its result Intent carries. */
  public static class RequestsApi {
    public Intent getSendIntent(GoogleApiClient client, int type, byte[] data) {
      log((type == GameRequest.TYPE_GIFT ? "send gift " : "send wish ") + new String(data));
      return new Intent("com.google.android.gms.games.SEND_REQUEST").putExtra("type", type).putExtra("data", data);
    }

    public Intent getInboxIntent(GoogleApiClient client) {
      return new Intent("com.google.android.gms.games.SHOW_REQUEST_INBOX");
    }

    @SuppressWarnings("unchecked")
    public ArrayList<GameRequest> getGameRequestsFromInboxResponse(Intent response) {
      ArrayList<GameRequest> requests = (ArrayList<GameRequest>) response.getSerializableExtra(GameRequest.EXTRA_REQUESTS);
      return requests == null ? new ArrayList<GameRequest>() : requests;
    }
  }
}
