/*
 * Paints the current activity's window decor view white, and does nothing when no activity is
 * attached to the React context.
 */
package com.lantanex.app.lanlan.helper;

import android.app.Activity;
import android.graphics.Color;

class WhiteBackgroundRunnable implements Runnable {
  final SystemUtilModule systemModule;
  WhiteBackgroundRunnable(SystemUtilModule systemModule) {
    this.systemModule = systemModule;
  }

  @Override
  public void run() {
    Activity activity = systemModule.reactContext.getCurrentActivity();
    if(activity != null) {
      activity.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
    }
  }
}
