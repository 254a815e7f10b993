// Stand-in for Yoga (com.facebook.yoga): the undefined layout value.
package com.facebook.yoga;

public class YogaConstants {
  public static final float UNDEFINED = Float.NaN;

  public static boolean isUndefined(float value) {
    return Float.compare(value, UNDEFINED) == 0;
  }
}
