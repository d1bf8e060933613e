// Stand-in for the Firebase Realtime Database's DataSnapshot (firebase-database is not served): a
// copy of one node of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
  private final String key;
  private final Object value;

  DataSnapshot(String key, Object value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public boolean exists() {
    return value != null;
  }

  public DataSnapshot child(String name) {
    return new DataSnapshot(name, value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
  }

  /** The children in key order; none for a value or nothing. */
  public Iterable<DataSnapshot> getChildren() {
    List<DataSnapshot> children = new ArrayList<>();
    if (value instanceof Map) {
      for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
        children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
      }
    }
    return children;
  }

  /** A number is read as an Integer when one is asked for, as Firebase converts it. */
  public <T> T getValue(Class<T> type) {
    if (value instanceof Number && type == Integer.class) {
      return type.cast(((Number) value).intValue());
    }
    return type.cast(value);
  }
}
