// Stand-in for React Native (com.facebook.react.bridge): a JS object held in Java (insertion order kept).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> mBacking;

  public JavaOnlyMap() {
    mBacking = new LinkedHashMap<>();
  }

  private Object value(String name) {
    if (!mBacking.containsKey(name)) {
      throw new NoSuchKeyException(name);
    }
    return mBacking.get(name);
  }

  private static String typeName(Object v) {
    return v == null ? "null" : v.getClass().getSimpleName();
  }

  private Number number(String name) {
    Object v = value(name);
    if (!(v instanceof Number)) {
      throw new UnexpectedNativeTypeException(
          "Value for " + name + " cannot be cast from " + typeName(v) + " to Number");
    }
    return (Number) v;
  }

  @Override
  public boolean hasKey(String name) {
    return mBacking.containsKey(name);
  }

  @Override
  public boolean getBoolean(String name) {
    Object v = value(name);
    if (!(v instanceof Boolean)) {
      throw new UnexpectedNativeTypeException(
          "Value for " + name + " cannot be cast from " + typeName(v) + " to Boolean");
    }
    return (Boolean) v;
  }

  @Override
  public double getDouble(String name) {
    return number(name).doubleValue();
  }

  @Override
  public int getInt(String name) {
    return (int) number(name).doubleValue();
  }

  @Override
  public String getString(String name) {
    Object v = value(name);
    if (v != null && !(v instanceof String)) {
      throw new UnexpectedNativeTypeException(
          "Value for " + name + " cannot be cast from " + typeName(v) + " to String");
    }
    return (String) v;
  }

  @Override
  public ReadableArray getArray(String name) {
    Object v = value(name);
    if (v != null && !(v instanceof ReadableArray)) {
      throw new UnexpectedNativeTypeException(
          "Value for " + name + " cannot be cast from " + typeName(v) + " to ReadableArray");
    }
    return (ReadableArray) v;
  }

  @Override
  public ReadableMap getMap(String name) {
    Object v = value(name);
    if (v != null && !(v instanceof ReadableMap)) {
      throw new UnexpectedNativeTypeException(
          "Value for " + name + " cannot be cast from " + typeName(v) + " to ReadableMap");
    }
    return (ReadableMap) v;
  }

  @Override
  public ReadableType getType(String name) {
    return Arguments.typeOf(value(name));
  }

  @Override
  public ReadableMapKeySetIterator keySetIterator() {
    final Iterator<String> keys = new ArrayList<>(mBacking.keySet()).iterator();
    return new ReadableMapKeySetIterator() {
      @Override
      public boolean hasNextKey() {
        return keys.hasNext();
      }

      @Override
      public String nextKey() {
        return keys.next();
      }
    };
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> result = new LinkedHashMap<>();
    for (Map.Entry<String, Object> e : mBacking.entrySet()) {
      result.put(e.getKey(), Arguments.toJavaValue(e.getValue()));
    }
    return result;
  }

  @Override
  public void putNull(String key) {
    mBacking.put(key, null);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    mBacking.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    mBacking.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    mBacking.put(key, value);
  }

  @Override
  public void putString(String key, String value) {
    mBacking.put(key, value);
  }

  @Override
  public void putArray(String key, WritableArray value) {
    mBacking.put(key, value);
  }

  @Override
  public void putMap(String key, WritableMap value) {
    mBacking.put(key, value);
  }

  @Override
  public void merge(ReadableMap source) {
    ReadableMapKeySetIterator it = source.keySetIterator();
    while (it.hasNextKey()) {
      String key = it.nextKey();
      mBacking.put(key, Arguments.valueOf(source, key));
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JavaOnlyMap && mBacking.equals(((JavaOnlyMap) o).mBacking);
  }

  @Override
  public int hashCode() {
    return mBacking.hashCode();
  }

  @Override
  public String toString() {
    return JSONBridge.render(this);
  }

  // The stored value as it is (Integer stays Integer), for Arguments.valueOf.
  Object rawValue(String name) {
    return value(name);
  }
}
