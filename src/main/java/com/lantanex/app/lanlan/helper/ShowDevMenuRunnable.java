package com.lantanex.app.lanlan.helper;

import com.facebook.react.ReactInstanceManager;
import core.navigation.BaseReactApplication;

class ShowDevMenuRunnable implements Runnable {
  final SystemUtilModule systemModule;
  ShowDevMenuRunnable(SystemUtilModule systemModule) {
    this.systemModule = systemModule;
  }

  @Override
  public void run() {
    try {
      // This assumes the application context is the React application; a failed cast is caught and
      // only printed.
      BaseReactApplication app = (BaseReactApplication)(systemModule.reactContext.getApplicationContext());
      ReactInstanceManager mReactInstanceManager = app.getReactNativeHost().getReactInstanceManager();
      mReactInstanceManager.showDevOptionsDialog();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
