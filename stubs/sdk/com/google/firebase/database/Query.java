// Stand-in for the Firebase Realtime Database's Query (firebase-database is not served): children are
// ordered by key, and listeners are answered from the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
  final FirebaseDatabase database;
  final String[] path;
  final int limitToLast;

  Query(FirebaseDatabase database, String[] path, int limitToLast) {
    this.database = database;
    this.path = path;
    this.limitToLast = limitToLast;
  }

  public Query orderByKey() {
    return this;
  }

  public Query limitToLast(int limit) {
    return new Query(database, path, limit);
  }

  /** The children this query sees now: all of them, or the last ones by key. */
  @SuppressWarnings("unchecked")
  TreeMap<String, Object> children() {
    TreeMap<String, Object> children = new TreeMap<>();
    Object node = database.get(path);
    if (node instanceof Map) {
      children = (TreeMap<String, Object>) FirebaseDatabase.copy(node);
    }
    while (limitToLast > 0 && children.size() > limitToLast) {
      children.pollFirstEntry();
    }
    return children;
  }

  public ChildEventListener addChildEventListener(ChildEventListener listener) {
    Watch watch = new Watch(listener);
    database.watches.add(watch);
    watch.update();
    return listener;
  }

  public void addListenerForSingleValueEvent(ValueEventListener listener) {
    String key = path.length == 0 ? null : path[path.length - 1];
    Object value = database.get(path);
    // A limited query reads only the children it sees.
    listener.onDataChange(new DataSnapshot(key, value instanceof Map ? children() : FirebaseDatabase.copy(value)));
  }

  public void removeEventListener(ChildEventListener listener) {
    database.watches.removeIf(watch -> watch.listener == listener && Arrays.equals(watch.path(), path));
  }

  /** A child listener on this query and the children it has been told about. */
  class Watch {
    final ChildEventListener listener;
    TreeMap<String, Object> seen = new TreeMap<>();

    Watch(ChildEventListener listener) {
      this.listener = listener;
    }

    String[] path() {
      return path;
    }

    void update() {
      // What was seen is replaced first, so a listener that writes again is told only what is new.
      TreeMap<String, Object> old = seen;
      TreeMap<String, Object> now = children();
      seen = now;
      String previous = null;
      for (Map.Entry<String, Object> child : now.entrySet()) {
        DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
        if (!old.containsKey(child.getKey())) {
          listener.onChildAdded(snapshot, previous);
        } else if (!Objects.equals(old.get(child.getKey()), child.getValue())) {
          listener.onChildChanged(snapshot, previous);
        }
        previous = child.getKey();
      }
      for (Map.Entry<String, Object> child : old.entrySet()) {
        if (!now.containsKey(child.getKey())) {
          listener.onChildRemoved(new DataSnapshot(child.getKey(), child.getValue()));
        }
      }
    }
  }
}
