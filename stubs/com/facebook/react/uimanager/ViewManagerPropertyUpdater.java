// Stand-in for React Native (com.facebook.react.uimanager): finds a view manager's @ReactProp setters
// (subclass setters override inherited ones of the same name) and calls them with converted JS values;
// a null value gives the annotation's default for primitives.
package com.facebook.react.uimanager;

import android.graphics.Color;
import android.view.View;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ViewManagerPropertyUpdater {
  private static final Map<Class<?>, Map<String, Method>> CACHE = new ConcurrentHashMap<>();

  static Map<String, Method> setters(Class<?> managerClass) {
    Map<String, Method> setters = CACHE.get(managerClass);
    if (setters != null) {
      return setters;
    }
    List<Class<?>> chain = new ArrayList<>();
    for (Class<?> c = managerClass; c != null && c != Object.class; c = c.getSuperclass()) {
      chain.add(0, c);
    }
    setters = new HashMap<>();
    for (Class<?> c : chain) {
      for (Method m : c.getDeclaredMethods()) {
        ReactProp prop = m.getAnnotation(ReactProp.class);
        if (prop == null || m.isBridge()) {
          continue;
        }
        if (m.getParameterTypes().length != 2) {
          throw new RuntimeException(
              "Wrong number of args for prop setter: " + c.getName() + "#" + m.getName());
        }
        m.setAccessible(true);
        setters.put(prop.name(), m);
      }
    }
    CACHE.put(managerClass, setters);
    return setters;
  }

  public static <T extends View> void updateProps(
      ViewManager<T, ?> manager, T view, ReadableMap props) {
    Map<String, Method> setters = setters(manager.getClass());
    ReadableMapKeySetIterator it = props.keySetIterator();
    while (it.hasNextKey()) {
      String name = it.nextKey();
      Method setter = setters.get(name);
      if (setter == null) {
        // Style and layout props belong to shadow nodes; RN ignores what no setter takes.
        continue;
      }
      ReactProp prop = setter.getAnnotation(ReactProp.class);
      try {
        Object value = convert(props, name, setter.getParameterTypes()[1], prop);
        setter.invoke(manager, view, value);
      } catch (InvocationTargetException e) {
        throw new IllegalArgumentException(
            "Error while updating property '"
                + name
                + "' of a view managed by: "
                + manager.getName(),
            e.getCause());
      } catch (IllegalAccessException | RuntimeException e) {
        throw new IllegalArgumentException(
            "Error while updating property '"
                + name
                + "' of a view managed by: "
                + manager.getName(),
            e);
      }
    }
  }

  private static Object convert(ReadableMap props, String name, Class<?> type, ReactProp prop) {
    boolean isNull = props.getType(name) == ReadableType.Null;
    boolean color = "Color".equals(prop.customType());
    if (type == boolean.class) {
      return isNull ? prop.defaultBoolean() : props.getBoolean(name);
    } else if (type == int.class) {
      return isNull ? prop.defaultInt() : intValue(props, name, color);
    } else if (type == float.class) {
      return isNull ? prop.defaultFloat() : (float) props.getDouble(name);
    } else if (type == double.class) {
      return isNull ? prop.defaultDouble() : props.getDouble(name);
    } else if (isNull) {
      if (type.isPrimitive()) {
        throw new IllegalArgumentException("Unsupported prop type " + type);
      }
      return null;
    } else if (type == Boolean.class) {
      return props.getBoolean(name);
    } else if (type == Integer.class) {
      return intValue(props, name, color);
    } else if (type == Float.class) {
      return (float) props.getDouble(name);
    } else if (type == Double.class) {
      return props.getDouble(name);
    } else if (type == String.class) {
      return props.getString(name);
    } else if (type == ReadableMap.class) {
      return props.getMap(name);
    } else if (type == ReadableArray.class) {
      return props.getArray(name);
    } else if (type == Object.class) {
      switch (props.getType(name)) {
        case Boolean:
          return props.getBoolean(name);
        case Number:
          return props.getDouble(name);
        case String:
          return props.getString(name);
        case Map:
          return props.getMap(name);
        case Array:
          return props.getArray(name);
        default:
          return null;
      }
    }
    throw new IllegalArgumentException("Unsupported prop type " + type);
  }

  private static int intValue(ReadableMap props, String name, boolean color) {
    if (color && props.getType(name) == ReadableType.String) {
      // JS's processColor turns color strings into numbers; a script may give the string.
      return Color.parseColor(props.getString(name));
    }
    // Colors arrive as 32-bit values that may exceed int range as doubles (0xff000000).
    return (int) (long) props.getDouble(name);
  }
}
