// Stand-in for the Firebase Realtime Database (firebase-database is not served; the real one is a
// server): a small working database in memory, a tree of values whose listeners are answered from
// what is stored.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
  private static final FirebaseDatabase instance = new FirebaseDatabase();
  final TreeMap<String, Object> root = new TreeMap<>();
  /** Child listeners with the children each one has been told about. */
  final List<Query.Watch> watches = new ArrayList<>();

  public static FirebaseDatabase getInstance() {
    return instance;
  }

  public void setPersistenceEnabled(boolean enabled) {
    // The tree lives in memory for the whole process, like the server's copy.
  }

  public DatabaseReference getReference(String path) {
    return new DatabaseReference(this, path);
  }

  static String[] split(String path) {
    List<String> parts = new ArrayList<>();
    for (String part : path.split("/")) {
      if (!part.isEmpty()) {
        parts.add(part);
      }
    }
    return parts.toArray(new String[0]);
  }

  /** The node at the path, or null. */
  Object get(String[] path) {
    Object node = root;
    for (String key : path) {
      node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
    }
    return node;
  }

  @SuppressWarnings("unchecked")
  void set(String[] path, Object value) {
    TreeMap<String, Object> node = root;
    for (int i = 0; i < path.length - 1; i++) {
      Object child = node.get(path[i]);
      if (!(child instanceof TreeMap)) {
        child = new TreeMap<String, Object>();
        node.put(path[i], child);
      }
      node = (TreeMap<String, Object>) child;
    }
    node.put(path[path.length - 1], value);
  }

  /** A deep copy, so listeners and snapshots keep what they saw. */
  static Object copy(Object node) {
    if (!(node instanceof Map)) {
      return node;
    }
    TreeMap<String, Object> copy = new TreeMap<>();
    for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
      copy.put((String) entry.getKey(), copy(entry.getValue()));
    }
    return copy;
  }

  void notifyWatches() {
    for (Query.Watch watch : new ArrayList<>(watches)) {
      watch.update();
    }
  }
}
