/*
 * Offers JavaScript-callable toasts in three styles. Each method reads msg and an optional
 * duration from its option map, then hands both with the application context to ToastUtils.
 */
package com.lantanex.app.lanlan.view;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.lantanex.app.lanlan.view.toast.ToastUtils;

@ReactModule(name = "ToastViewModule")
public class ToastViewModule extends ReactContextBaseJavaModule {
  private static final String TAG = "ToastViewModule";

  public ToastViewModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void showErrorToast(ReadableMap option) {
    String msg = option.getString("msg");
    int duration = 0;
    // A missing or non-integer duration makes getInt throw; the exception is ignored and 0 is
    // passed on.
    try {
      duration = option.getInt("duration");
    } catch (Exception ignore) {

    }
    ToastUtils.showError(this.getReactApplicationContext(), msg, duration);
  }

  @ReactMethod
  public void showSuccessToast(ReadableMap option) {
    String msg = option.getString("msg");
    int duration = 0;
    try {
      duration = option.getInt("duration");
    } catch (Exception ignore) {

    }
    ToastUtils.showSuccess(this.getReactApplicationContext(), msg, duration);
  }

  @ReactMethod
  public void showText(ReadableMap option) {
    String msg = option.getString("msg");
    int duration = 0;
    try {
      duration = option.getInt("duration");
    } catch (Exception ignore) {
    }
    ToastUtils.showInfo(this.getReactApplicationContext(), msg, duration);
  }

  @Override
  public String getName() {
    // Must equal the @ReactModule name, since JavaScript finds the module by this string.
    return "ToastViewModule";
  }
}
