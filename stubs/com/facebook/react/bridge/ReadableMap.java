// Stand-in for React Native (com.facebook.react.bridge): read access to a JS object.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
  boolean hasKey(String name);

  boolean getBoolean(String name);

  double getDouble(String name);

  int getInt(String name);

  String getString(String name);

  ReadableArray getArray(String name);

  ReadableMap getMap(String name);

  ReadableType getType(String name);

  default boolean isNull(String name) {
    return getType(name) == ReadableType.Null;
  }

  ReadableMapKeySetIterator keySetIterator();

  HashMap<String, Object> toHashMap();
}
