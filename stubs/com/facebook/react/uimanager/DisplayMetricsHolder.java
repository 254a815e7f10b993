// Stand-in for React Native (com.facebook.react.uimanager): the display metrics PixelUtil converts with.
package com.facebook.react.uimanager;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayMetricsHolder {
  private static DisplayMetrics sWindowDisplayMetrics;
  private static DisplayMetrics sScreenDisplayMetrics;

  public static void initDisplayMetricsIfNotInitialized(Context context) {
    if (sScreenDisplayMetrics == null) {
      initDisplayMetrics(context);
    }
  }

  public static void initDisplayMetrics(Context context) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    displayMetrics.setTo(context.getResources().getDisplayMetrics());
    sWindowDisplayMetrics = displayMetrics;
    DisplayMetrics screen = new DisplayMetrics();
    screen.setTo(displayMetrics);
    sScreenDisplayMetrics = screen;
  }

  public static DisplayMetrics getWindowDisplayMetrics() {
    return sWindowDisplayMetrics != null
        ? sWindowDisplayMetrics
        : Resources.getSystem().getDisplayMetrics();
  }

  public static void setWindowDisplayMetrics(DisplayMetrics displayMetrics) {
    sWindowDisplayMetrics = displayMetrics;
  }

  public static DisplayMetrics getScreenDisplayMetrics() {
    return sScreenDisplayMetrics != null
        ? sScreenDisplayMetrics
        : Resources.getSystem().getDisplayMetrics();
  }

  public static void setScreenDisplayMetrics(DisplayMetrics screenDisplayMetrics) {
    sScreenDisplayMetrics = screenDisplayMetrics;
  }
}
