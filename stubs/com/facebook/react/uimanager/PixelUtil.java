// Stand-in for React Native (com.facebook.react.uimanager): dp/sp to pixel conversions.
package com.facebook.react.uimanager;

import android.util.TypedValue;

public class PixelUtil {
  public static float toPixelFromDIP(float value) {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, DisplayMetricsHolder.getWindowDisplayMetrics());
  }

  public static float toPixelFromDIP(double value) {
    return toPixelFromDIP((float) value);
  }

  public static float toPixelFromSP(float value) {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, value, DisplayMetricsHolder.getWindowDisplayMetrics());
  }

  public static float toDIPFromPixel(float value) {
    return value / DisplayMetricsHolder.getWindowDisplayMetrics().density;
  }
}
