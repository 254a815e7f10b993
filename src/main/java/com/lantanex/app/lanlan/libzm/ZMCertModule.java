package com.lantanex.app.lanlan.libzm;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.net.URLEncoder;
import java.util.List;

@ReactModule(name = "ZMCertModule")
public class ZMCertModule extends ReactContextBaseJavaModule implements f.F.e_2 {
  static private final String TAG = "ZMCertModule";
  public ZMCertModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "ZMCertModule";
  }

 private boolean hasApplication() {
    PackageManager localPackageManager = getReactApplicationContext().getPackageManager();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("alipays://"));
    List<ResolveInfo> activities = localPackageManager.queryIntentActivities(intent,
            PackageManager.GET_RESOLVED_FILTER);
    return activities != null && activities.size() > 0;
 }

  @ReactMethod
  public void doVerify(String uri) {
    if (hasApplication()) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(uri)));
      getCurrentActivity().startActivity(intent);
    } else {
      new AlertDialog.Builder(getCurrentActivity()).setMessage("是否下载并安装支付宝完成认证?")
          .setPositiveButton("好的", new ConfirmClickListener(this))
          .setNegativeButton("算了", new DismissClickListener(this)).show();
    }
  }
  @Override
  public void onFinish(boolean isCanceled, boolean isPassed, int errorCode) {
    // Clears the listener that zmCert registered, before the result is emitted.
    mZMCertification.a(null);
    Log.w(TAG, "ZMCertModule onFinish+++ isPassed = " + isPassed + ", error = " + errorCode);
    // An Exception thrown while emitting is caught and printed, so it does not propagate out of
    // onFinish.
    try {
      getReactApplicationContext()
              .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
              .emit("certFinish", isPassed);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private f.F.d_2 mZMCertification;
  @ReactMethod
  public void zmCert(String token, String biz) {
    // Each call replaces the previously stored instance, and that current instance is the one
    // onFinish clears.
    mZMCertification = f.F.d_2.b();
    mZMCertification.a(this);
    mZMCertification.a(getCurrentActivity(), token, biz, null);
  }
}
