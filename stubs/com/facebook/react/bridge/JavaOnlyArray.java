// Stand-in for React Native (com.facebook.react.bridge): a JS array held in Java.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
  private final List<Object> mBacking;

  public JavaOnlyArray() {
    mBacking = new ArrayList<>();
  }

  private Object value(int index) {
    if (index < 0 || index >= mBacking.size()) {
      throw new ArrayIndexOutOfBoundsException(
          "Index " + index + " out of bounds for array of size " + mBacking.size());
    }
    return mBacking.get(index);
  }

  private static String typeName(Object v) {
    return v == null ? "null" : v.getClass().getSimpleName();
  }

  private Number number(int index) {
    Object v = value(index);
    if (!(v instanceof Number)) {
      throw new UnexpectedNativeTypeException(
          "Value at " + index + " cannot be cast from " + typeName(v) + " to Number");
    }
    return (Number) v;
  }

  @Override
  public int size() {
    return mBacking.size();
  }

  @Override
  public boolean getBoolean(int index) {
    Object v = value(index);
    if (!(v instanceof Boolean)) {
      throw new UnexpectedNativeTypeException(
          "Value at " + index + " cannot be cast from " + typeName(v) + " to Boolean");
    }
    return (Boolean) v;
  }

  @Override
  public double getDouble(int index) {
    return number(index).doubleValue();
  }

  @Override
  public int getInt(int index) {
    return (int) number(index).doubleValue();
  }

  @Override
  public String getString(int index) {
    Object v = value(index);
    if (v != null && !(v instanceof String)) {
      throw new UnexpectedNativeTypeException(
          "Value at " + index + " cannot be cast from " + typeName(v) + " to String");
    }
    return (String) v;
  }

  @Override
  public ReadableArray getArray(int index) {
    Object v = value(index);
    if (v != null && !(v instanceof ReadableArray)) {
      throw new UnexpectedNativeTypeException(
          "Value at " + index + " cannot be cast from " + typeName(v) + " to ReadableArray");
    }
    return (ReadableArray) v;
  }

  @Override
  public ReadableMap getMap(int index) {
    Object v = value(index);
    if (v != null && !(v instanceof ReadableMap)) {
      throw new UnexpectedNativeTypeException(
          "Value at " + index + " cannot be cast from " + typeName(v) + " to ReadableMap");
    }
    return (ReadableMap) v;
  }

  @Override
  public ReadableType getType(int index) {
    return Arguments.typeOf(value(index));
  }

  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> result = new ArrayList<>();
    for (Object v : mBacking) {
      result.add(Arguments.toJavaValue(v));
    }
    return result;
  }

  @Override
  public void pushNull() {
    mBacking.add(null);
  }

  @Override
  public void pushBoolean(boolean value) {
    mBacking.add(value);
  }

  @Override
  public void pushDouble(double value) {
    mBacking.add(value);
  }

  @Override
  public void pushInt(int value) {
    mBacking.add(value);
  }

  @Override
  public void pushString(String value) {
    mBacking.add(value);
  }

  @Override
  public void pushArray(WritableArray array) {
    mBacking.add(array);
  }

  @Override
  public void pushMap(WritableMap map) {
    mBacking.add(map);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JavaOnlyArray && mBacking.equals(((JavaOnlyArray) o).mBacking);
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
  Object rawValue(int index) {
    return value(index);
  }
}
