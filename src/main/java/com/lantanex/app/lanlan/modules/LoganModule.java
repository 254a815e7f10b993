/*
 * Bridges JavaScript to the Logan logger. updateLog posts a LoganInitTask, built from the user ID,
 * app version, room name and promise, onto the UI thread, and w forwards a text and a flag
 * straight to Logan.w. getFullAppVersion builds a version label from the package info and the JS
 * bundle version.
 */
package com.lantanex.app.lanlan.modules;

import android.content.pm.PackageInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dianping.logan.Logan;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.lantanex.app.lanlan.bundle.JsBundleManager;

@ReactModule(name = LoganModule.NAME)
public class LoganModule extends ReactContextBaseJavaModule {
  public static final String NAME = "LoganModule";

  public LoganModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  final String getFullAppVersion() {
    String appVer = "";
    int appVerCode = 0;
    try {
      PackageInfo packageInfo = getReactApplicationContext().getPackageManager().getPackageInfo(getReactApplicationContext().getPackageName(), 0);
      appVer = packageInfo.versionName;
      appVerCode = packageInfo.versionCode;
      String hotfix = JsBundleManager.getLatestVersionString(getReactApplicationContext());
      if (null != hotfix) {
        // The hotfix string replaces the last dot segment of versionName. Example: versionName
        // 2.3.1, versionCode 45 and hotfix 7 give 2.3.7(45). With no dot, substring throws, and
        // the catch keeps the plain versionName together with the code already read, giving for
        // example 2(45).
        int idx = appVer.lastIndexOf(".");
        String ver0 = appVer.substring(0, idx);
        appVer = ver0 + "." + hotfix;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    String resVer = appVer + "(" + appVerCode + ")";

    Log.i("ReactNativeJS fullVer", resVer);

    return resVer;
  }

  @ReactMethod
  public void updateLog(String userId, String appVer, String roomName, final Promise promise) {

    Runnable runnable = new LoganInitTask(this, userId, appVer, roomName, promise);
    UiThreadUtil.runOnUiThread(runnable);
  }

  @ReactMethod
  public void w(String logTexts, int flag) {

    Logan.w(logTexts, flag);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }
}
