// Stand-in for React Native (com.facebook.react.bridge): a native module bound to the application's React context.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
  private final ReactApplicationContext mReactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    mReactApplicationContext = reactContext;
  }

  // RN has these two protected; the project's helper classes call them on module instances.
  public final ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }

  public final Activity getCurrentActivity() {
    return mReactApplicationContext.getCurrentActivity();
  }
}
