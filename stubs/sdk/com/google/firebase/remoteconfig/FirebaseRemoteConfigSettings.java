// Stand-in for Firebase Remote Config's settings (firebase-config is not served): developer mode stays off.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
  public boolean isDeveloperModeEnabled() {
    return false;
  }

  public static class Builder {
    public FirebaseRemoteConfigSettings build() {
      return new FirebaseRemoteConfigSettings();
    }
  }
}
