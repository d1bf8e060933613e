// Stand-in for the Play Games sign-in helper of Google's BaseGameUtils sample (no published artifact):
// every sign-in, automatic or user-started, succeeds as one local player.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameHelper {
  public static final int CLIENT_GAMES = 1;

  public interface GameHelperListener {
    void onSignInFailed();

    void onSignInSucceeded();
  }

  private final GoogleApiClient apiClient = new GoogleApiClient();
  private GameHelperListener listener;
  private boolean signedIn = false;

  public GameHelper(Activity activity, int clients) {
  }

  public void setup(GameHelperListener listener) {
    this.listener = listener;
  }

  public void setMaxAutoSignInAttempts(int max) {
    // A sign-in here never fails, so there are no failed attempts to count.
  }

  public GoogleApiClient getApiClient() {
    return apiClient;
  }

  public boolean isSignedIn() {
    return signedIn;
  }

  public void onStart(Activity activity) {
    signIn();
  }

  public void onStop() {
    signedIn = false;
  }

  public void beginUserInitiatedSignIn() {
    signIn();
  }

  public void disconnect() {
    signedIn = false;
  }

  public void onActivityResult(int requestCode, int responseCode, Intent intent) {
  }

  private void signIn() {
    signedIn = true;
    System.out.println("[PlayGames] signed in as " + Games.Players.getCurrentPlayerId(apiClient));
    if (listener != null) {
      listener.onSignInSucceeded();
    }
  }
}
