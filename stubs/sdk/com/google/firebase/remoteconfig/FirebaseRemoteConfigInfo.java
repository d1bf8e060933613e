// Stand-in for Firebase Remote Config's info (firebase-config is not served).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
  FirebaseRemoteConfigSettings getConfigSettings();
}
