// Stand-in for React Native (com.facebook.react.uimanager): the display metrics PixelUtil converts with.
package com.facebook.react.uimanager;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayMetricsHolder {
  private static DisplayMetrics sWindowDisplayMetrics;

  public static void initDisplayMetrics(Context context) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    displayMetrics.setTo(context.getResources().getDisplayMetrics());
    sWindowDisplayMetrics = displayMetrics;
  }

  public static DisplayMetrics getWindowDisplayMetrics() {
    return sWindowDisplayMetrics != null
        ? sWindowDisplayMetrics
        : Resources.getSystem().getDisplayMetrics();
  }
}
