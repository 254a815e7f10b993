// Stand-in for React Native (com.facebook.react.bridge): factory and converters for JS maps and arrays (Java-backed).
package com.facebook.react.bridge;

import android.os.Bundle;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Arguments {
  public static WritableMap createMap() {
    return new WritableNativeMap();
  }

  public static WritableArray createArray() {
    return new WritableNativeArray();
  }

  /** Converts native-call arguments into a JS argument array, with the types RN accepts. */
  public static WritableNativeArray fromJavaArgs(Object[] args) {
    WritableNativeArray arguments = new WritableNativeArray();
    for (Object argument : args) {
      if (argument == null) {
        arguments.pushNull();
      } else if (argument instanceof Boolean) {
        arguments.pushBoolean((Boolean) argument);
      } else if (argument instanceof Integer) {
        arguments.pushDouble(((Integer) argument).doubleValue());
      } else if (argument instanceof Number) {
        arguments.pushDouble(((Number) argument).doubleValue());
      } else if (argument instanceof String) {
        arguments.pushString((String) argument);
      } else if (argument instanceof WritableMap) {
        arguments.pushMap((WritableMap) argument);
      } else if (argument instanceof WritableArray) {
        arguments.pushArray((WritableArray) argument);
      } else {
        throw new RuntimeException("Cannot convert argument of type " + argument.getClass());
      }
    }
    return arguments;
  }

  public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
    WritableNativeMap map = new WritableNativeMap();
    if (objects == null) {
      return map;
    }
    for (Map.Entry<String, Object> e : objects.entrySet()) {
      put(map, e.getKey(), makeNativeObject(e.getValue()));
    }
    return map;
  }

  public static WritableNativeMap makeNativeMap(Bundle bundle) {
    return (WritableNativeMap) fromBundle(bundle);
  }

  public static WritableNativeArray makeNativeArray(List objects) {
    WritableNativeArray array = new WritableNativeArray();
    if (objects == null) {
      return array;
    }
    for (Object o : objects) {
      push(array, makeNativeObject(o));
    }
    return array;
  }

  public static WritableNativeArray makeNativeArray(Object objects) {
    if (objects == null) {
      return new WritableNativeArray();
    }
    return makeNativeArray(arrayToList(objects));
  }

  private static Object makeNativeObject(Object object) {
    if (object == null) {
      return null;
    } else if (object instanceof Float
        || object instanceof Long
        || object instanceof Byte
        || object instanceof Short) {
      return ((Number) object).doubleValue();
    } else if (object.getClass().isArray()) {
      return makeNativeArray(object);
    } else if (object instanceof List) {
      return makeNativeArray((List) object);
    } else if (object instanceof Map) {
      @SuppressWarnings("unchecked")
      Map<String, Object> m = (Map<String, Object>) object;
      return makeNativeMap(m);
    } else if (object instanceof Bundle) {
      return makeNativeMap((Bundle) object);
    } else if (object instanceof Boolean
        || object instanceof Number
        || object instanceof String
        || object instanceof ReadableMap
        || object instanceof ReadableArray) {
      return object;
    }
    throw new IllegalArgumentException("Could not convert " + object.getClass());
  }

  public static WritableArray fromArray(Object array) {
    WritableArray catalystArray = createArray();
    for (Object v : arrayToList(array)) {
      push(catalystArray, fromAny(v));
    }
    return catalystArray;
  }

  public static WritableArray fromList(List list) {
    WritableArray catalystArray = createArray();
    for (Object v : list) {
      push(catalystArray, fromAny(v));
    }
    return catalystArray;
  }

  public static WritableMap fromBundle(Bundle bundle) {
    WritableMap map = createMap();
    for (String key : bundle.keySet()) {
      put(map, key, fromAny(bundle.get(key)));
    }
    return map;
  }

  private static Object fromAny(Object value) {
    if (value == null) {
      return null;
    } else if (value.getClass().isArray()) {
      return fromArray(value);
    } else if (value instanceof String || value instanceof Boolean) {
      return value;
    } else if (value instanceof Integer) {
      return value;
    } else if (value instanceof Number) {
      return ((Number) value).doubleValue();
    } else if (value instanceof Bundle) {
      return fromBundle((Bundle) value);
    } else if (value instanceof List) {
      return fromList((List) value);
    } else if (value instanceof ReadableMap || value instanceof ReadableArray) {
      return value;
    }
    throw new IllegalArgumentException("Could not convert " + value.getClass());
  }

  public static Bundle toBundle(ReadableMap readableMap) {
    if (readableMap == null) {
      return null;
    }
    Bundle bundle = new Bundle();
    ReadableMapKeySetIterator it = readableMap.keySetIterator();
    while (it.hasNextKey()) {
      String key = it.nextKey();
      switch (readableMap.getType(key)) {
        case Null:
          bundle.putString(key, null);
          break;
        case Boolean:
          bundle.putBoolean(key, readableMap.getBoolean(key));
          break;
        case Number:
          bundle.putDouble(key, readableMap.getDouble(key));
          break;
        case String:
          bundle.putString(key, readableMap.getString(key));
          break;
        case Map:
          bundle.putBundle(key, toBundle(readableMap.getMap(key)));
          break;
        case Array:
          bundle.putSerializable(key, toList(readableMap.getArray(key)));
          break;
      }
    }
    return bundle;
  }

  public static ArrayList toList(ReadableArray readableArray) {
    if (readableArray == null) {
      return null;
    }
    ArrayList<Object> list = new ArrayList<>();
    for (int i = 0; i < readableArray.size(); i++) {
      switch (readableArray.getType(i)) {
        case Null:
          list.add(null);
          break;
        case Boolean:
          list.add(readableArray.getBoolean(i));
          break;
        case Number:
          double number = readableArray.getDouble(i);
          if (number == Math.rint(number)) {
            list.add((int) number);
          } else {
            list.add(number);
          }
          break;
        case String:
          list.add(readableArray.getString(i));
          break;
        case Map:
          list.add(toBundle(readableArray.getMap(i)));
          break;
        case Array:
          list.add(toList(readableArray.getArray(i)));
          break;
      }
    }
    return list;
  }

  // ---- helpers shared by the Java-backed map and array ----

  private static List<Object> arrayToList(Object array) {
    List<Object> list = new ArrayList<>();
    if (!array.getClass().isArray()) {
      throw new IllegalArgumentException("Unknown array type " + array.getClass());
    }
    int n = Array.getLength(array);
    for (int i = 0; i < n; i++) {
      list.add(Array.get(array, i));
    }
    return list;
  }

  static void put(WritableMap map, String key, Object v) {
    if (v == null) {
      map.putNull(key);
    } else if (v instanceof Boolean) {
      map.putBoolean(key, (Boolean) v);
    } else if (v instanceof Integer) {
      map.putInt(key, (Integer) v);
    } else if (v instanceof Number) {
      map.putDouble(key, ((Number) v).doubleValue());
    } else if (v instanceof String) {
      map.putString(key, (String) v);
    } else if (v instanceof WritableMap) {
      map.putMap(key, (WritableMap) v);
    } else if (v instanceof WritableArray) {
      map.putArray(key, (WritableArray) v);
    } else if (v instanceof ReadableMap) {
      WritableMap copy = createMap();
      copy.merge((ReadableMap) v);
      map.putMap(key, copy);
    } else if (v instanceof ReadableArray) {
      map.putArray(key, copyArray((ReadableArray) v));
    } else {
      throw new IllegalArgumentException("Could not convert " + v.getClass());
    }
  }

  static void push(WritableArray array, Object v) {
    if (v == null) {
      array.pushNull();
    } else if (v instanceof Boolean) {
      array.pushBoolean((Boolean) v);
    } else if (v instanceof Integer) {
      array.pushInt((Integer) v);
    } else if (v instanceof Number) {
      array.pushDouble(((Number) v).doubleValue());
    } else if (v instanceof String) {
      array.pushString((String) v);
    } else if (v instanceof WritableMap) {
      array.pushMap((WritableMap) v);
    } else if (v instanceof WritableArray) {
      array.pushArray((WritableArray) v);
    } else if (v instanceof ReadableMap) {
      WritableMap copy = createMap();
      copy.merge((ReadableMap) v);
      array.pushMap(copy);
    } else if (v instanceof ReadableArray) {
      array.pushArray(copyArray((ReadableArray) v));
    } else {
      throw new IllegalArgumentException("Could not convert " + v.getClass());
    }
  }

  private static WritableArray copyArray(ReadableArray source) {
    WritableArray copy = createArray();
    for (int i = 0; i < source.size(); i++) {
      push(copy, valueOf(source, i));
    }
    return copy;
  }

  static ReadableType typeOf(Object v) {
    if (v == null) {
      return ReadableType.Null;
    } else if (v instanceof Boolean) {
      return ReadableType.Boolean;
    } else if (v instanceof Number) {
      return ReadableType.Number;
    } else if (v instanceof String) {
      return ReadableType.String;
    } else if (v instanceof ReadableMap) {
      return ReadableType.Map;
    } else if (v instanceof ReadableArray) {
      return ReadableType.Array;
    }
    throw new UnexpectedNativeTypeException("Unknown value type " + v.getClass());
  }

  /** Plain Java value: maps become HashMaps and arrays ArrayLists, as toHashMap gives them. */
  static Object toJavaValue(Object v) {
    if (v instanceof ReadableMap) {
      return ((ReadableMap) v).toHashMap();
    } else if (v instanceof ReadableArray) {
      return ((ReadableArray) v).toArrayList();
    }
    return v;
  }

  static Object valueOf(ReadableMap map, String key) {
    if (map instanceof JavaOnlyMap) {
      return ((JavaOnlyMap) map).rawValue(key);
    }
    switch (map.getType(key)) {
      case Boolean:
        return map.getBoolean(key);
      case Number:
        return map.getDouble(key);
      case String:
        return map.getString(key);
      case Map:
        return map.getMap(key);
      case Array:
        return map.getArray(key);
      default:
        return null;
    }
  }

  static Object valueOf(ReadableArray array, int index) {
    if (array instanceof JavaOnlyArray) {
      return ((JavaOnlyArray) array).rawValue(index);
    }
    switch (array.getType(index)) {
      case Boolean:
        return array.getBoolean(index);
      case Number:
        return array.getDouble(index);
      case String:
        return array.getString(index);
      case Map:
        return array.getMap(index);
      case Array:
        return array.getArray(index);
      default:
        return null;
    }
  }
}
