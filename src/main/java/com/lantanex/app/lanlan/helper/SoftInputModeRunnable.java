/*
 * Applies a soft-input mode to an activity's window, which controls how the window reacts when the
 * on-screen keyboard appears.
 */
package com.lantanex.app.lanlan.helper;

import android.app.Activity;
import android.view.WindowManager;

class SoftInputModeRunnable implements Runnable {
  final SoftKeyboardUtilModule keyboardModule;
  final Activity activity;
  final int softInputMode;
  SoftInputModeRunnable(SoftKeyboardUtilModule module, Activity activity, int softInputMode) {
    this.keyboardModule = module;
    this.activity = activity;
    this.softInputMode = softInputMode;
  }

  @Override
  public void run() {
    WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
    // The attributes are written back only when the mode actually differs. Editing the params
    // object alone changes nothing; setAttributes is what makes the window take them.
    if (params.softInputMode != this.softInputMode) {
      params.softInputMode = this.softInputMode;
      this.activity.getWindow().setAttributes(params);
    }
  }
}
