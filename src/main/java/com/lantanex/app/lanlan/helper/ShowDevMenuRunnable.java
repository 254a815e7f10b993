/*
 * Opens React Native's developer options dialog through the application's ReactInstanceManager.
 * Any exception is printed and swallowed, including a failed cast when the application context is
 * not a MainApplication.
 */
package com.lantanex.app.lanlan.helper;

import com.facebook.react.ReactInstanceManager;
import com.lantanex.app.lanlan.MainApplication;

class ShowDevMenuRunnable implements Runnable {
  final SystemUtilModule systemModule;
  ShowDevMenuRunnable(SystemUtilModule systemModule) {
    this.systemModule = systemModule;
  }

  @Override
  public void run() {
    try {
      MainApplication app = (MainApplication)(systemModule.reactContext.getApplicationContext());
      ReactInstanceManager mReactInstanceManager = app.getReactNativeHost().getReactInstanceManager();
      mReactInstanceManager.showDevOptionsDialog();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
