// Stand-in for Play Games' PlayerStats (play-services-games is not served).
package com.google.android.gms.games.stats;

public interface PlayerStats {
  float getDaysSinceLastPlayed();

  int getNumberOfSessions();
}
