// Stand-in for the Firebase Realtime Database's DatabaseReference (firebase-database is not served):
// a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.Arrays;
import java.util.Map;

public class DatabaseReference extends Query {
  DatabaseReference(FirebaseDatabase database, String path) {
    super(database, FirebaseDatabase.split(path), 0);
  }

  /** Each key is a path below this one; the values are written together, then listeners are told. */
  public void updateChildren(Map<String, Object> update) {
    for (Map.Entry<String, Object> entry : update.entrySet()) {
      String[] below = FirebaseDatabase.split(entry.getKey());
      String[] full = Arrays.copyOf(path, path.length + below.length);
      System.arraycopy(below, 0, full, path.length, below.length);
      database.set(full, FirebaseDatabase.copy(entry.getValue()));
    }
    database.notifyWatches();
  }
}
