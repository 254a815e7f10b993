// Stand-in for React Native (com.facebook.react.bridge): the JSON side of the bridge. RN passes JS values
// across the bridge as JSON-like data; here JSON text (org.json) is read into Java-backed maps and arrays
// (all numbers as doubles, as in JS) and Java values are written back as JSON text.
package com.facebook.react.bridge;

import android.os.Bundle;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONBridge {
  private JSONBridge() {}

  /** Parses a JSON array text; null or blank gives an empty array. */
  public static JSONArray parseArray(String json) {
    if (json == null || json.trim().isEmpty()) {
      return new JSONArray();
    }
    try {
      return new JSONArray(json);
    } catch (JSONException e) {
      throw new IllegalArgumentException("Not a JSON array: " + json, e);
    }
  }

  /** Parses a JSON object text; null or blank gives an empty object. */
  public static JSONObject parseObject(String json) {
    if (json == null || json.trim().isEmpty()) {
      return new JSONObject();
    }
    try {
      return new JSONObject(json);
    } catch (JSONException e) {
      throw new IllegalArgumentException("Not a JSON object: " + json, e);
    }
  }

  /** A bridge value for an org.json value: maps, arrays, Double, Boolean, String or null. */
  public static Object fromJson(Object json) {
    if (json == null || json == JSONObject.NULL) {
      return null;
    } else if (json instanceof JSONObject) {
      return toMap((JSONObject) json);
    } else if (json instanceof JSONArray) {
      return toArray((JSONArray) json);
    } else if (json instanceof Number) {
      return ((Number) json).doubleValue();
    }
    return json;
  }

  public static WritableNativeMap toMap(JSONObject object) {
    WritableNativeMap map = new WritableNativeMap();
    Iterator<String> keys = object.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      Arguments.put(map, key, fromJson(object.opt(key)));
    }
    return map;
  }

  public static WritableNativeArray toArray(JSONArray array) {
    WritableNativeArray result = new WritableNativeArray();
    for (int i = 0; i < array.length(); i++) {
      Arguments.push(result, fromJson(array.opt(i)));
    }
    return result;
  }

  /** JSON text for a value: bridge maps and arrays, Java maps, lists, arrays, bundles, scalars. */
  public static String render(Object value) {
    StringBuilder sb = new StringBuilder();
    write(sb, value);
    return sb.toString();
  }

  private static void write(StringBuilder sb, Object v) {
    if (v == null || v == JSONObject.NULL) {
      sb.append("null");
    } else if (v instanceof Boolean) {
      sb.append(v);
    } else if (v instanceof Number) {
      writeNumber(sb, (Number) v);
    } else if (v instanceof CharSequence || v instanceof Character) {
      writeString(sb, v.toString());
    } else if (v instanceof ReadableMap) {
      ReadableMap map = (ReadableMap) v;
      sb.append('{');
      ReadableMapKeySetIterator it = map.keySetIterator();
      boolean first = true;
      while (it.hasNextKey()) {
        String key = it.nextKey();
        if (!first) {
          sb.append(',');
        }
        first = false;
        writeString(sb, key);
        sb.append(':');
        write(sb, Arguments.valueOf(map, key));
      }
      sb.append('}');
    } else if (v instanceof ReadableArray) {
      ReadableArray array = (ReadableArray) v;
      sb.append('[');
      for (int i = 0; i < array.size(); i++) {
        if (i > 0) {
          sb.append(',');
        }
        write(sb, Arguments.valueOf(array, i));
      }
      sb.append(']');
    } else if (v instanceof Map) {
      sb.append('{');
      boolean first = true;
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
        if (!first) {
          sb.append(',');
        }
        first = false;
        writeString(sb, String.valueOf(e.getKey()));
        sb.append(':');
        write(sb, e.getValue());
      }
      sb.append('}');
    } else if (v instanceof Bundle) {
      Bundle bundle = (Bundle) v;
      sb.append('{');
      boolean first = true;
      for (String key : bundle.keySet()) {
        if (!first) {
          sb.append(',');
        }
        first = false;
        writeString(sb, key);
        sb.append(':');
        write(sb, bundle.get(key));
      }
      sb.append('}');
    } else if (v instanceof JSONObject) {
      JSONObject o = (JSONObject) v;
      sb.append('{');
      Iterator<String> keys = o.keys();
      boolean first = true;
      while (keys.hasNext()) {
        String key = keys.next();
        if (!first) {
          sb.append(',');
        }
        first = false;
        writeString(sb, key);
        sb.append(':');
        write(sb, o.opt(key));
      }
      sb.append('}');
    } else if (v instanceof JSONArray) {
      JSONArray a = (JSONArray) v;
      sb.append('[');
      for (int i = 0; i < a.length(); i++) {
        if (i > 0) {
          sb.append(',');
        }
        write(sb, a.opt(i));
      }
      sb.append(']');
    } else if (v instanceof Collection) {
      sb.append('[');
      boolean first = true;
      for (Object item : (Collection<?>) v) {
        if (!first) {
          sb.append(',');
        }
        first = false;
        write(sb, item);
      }
      sb.append(']');
    } else if (v.getClass().isArray()) {
      sb.append('[');
      int n = Array.getLength(v);
      for (int i = 0; i < n; i++) {
        if (i > 0) {
          sb.append(',');
        }
        write(sb, Array.get(v, i));
      }
      sb.append(']');
    } else {
      writeString(sb, String.valueOf(v));
    }
  }

  private static void writeNumber(StringBuilder sb, Number n) {
    if (n instanceof Double || n instanceof Float) {
      double d = n.doubleValue();
      if (Double.isNaN(d) || Double.isInfinite(d)) {
        sb.append("null");
      } else if (d == Math.rint(d) && Math.abs(d) < 1e15) {
        sb.append((long) d);
      } else {
        sb.append(d);
      }
    } else {
      sb.append(n);
    }
  }

  private static void writeString(StringBuilder sb, String s) {
    sb.append('"');
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '"':
          sb.append("\\\"");
          break;
        case '\\':
          sb.append("\\\\");
          break;
        case '\n':
          sb.append("\\n");
          break;
        case '\r':
          sb.append("\\r");
          break;
        case '\t':
          sb.append("\\t");
          break;
        case '\b':
          sb.append("\\b");
          break;
        case '\f':
          sb.append("\\f");
          break;
        default:
          if (c < 0x20) {
            sb.append(String.format("\\u%04x", (int) c));
          } else {
            sb.append(c);
          }
      }
    }
    sb.append('"');
  }
}
