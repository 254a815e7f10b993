/*
 * Passes logging calls from JavaScript to the Logan library. updateLog moves to the UI thread and
 * gathers the full version from MainApplication, the package versionCode, the app id and the
 * channel. It then calls Logan.f and afterwards Logan.s with those values plus the caller's paths
 * and date. The promise resolves with the int that the SendLogCallback receives. w passes a
 * message and type unchanged to Logan.w.
 */
package com.tormevex.app.client.modules;

import android.content.pm.PackageManager;

import com.dianping.logan.Logan;
import com.dianping.logan.SendLogCallback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.tormevex.app.client.MainApplication;
import com.tormevex.app.client.helper.ChannelUtils;

@ReactModule(name = "LoganModule")
public class LoganModule extends ReactContextBaseJavaModule {

    public LoganModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LoganModule";
    }

    @ReactMethod
    public void updateLog(final String logPath, final String uploadPath, final String date, Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast requires the application object to be MainApplication, where
                // getFullVersion is defined.
                MainApplication application = (MainApplication) getReactApplicationContext().getApplicationContext();
                String fullVersion = application.getFullVersion();
                String versionCode = "";
                try {
                    // If the package lookup fails, versionCode stays empty and is passed on like
                    // that.
                    versionCode = String.valueOf(getReactApplicationContext().getPackageManager().getPackageInfo(getReactApplicationContext().getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Logan.f();
                Logan.s(logPath, uploadPath, AndroidUtilsModule.getAppId(getReactApplicationContext()), date, ChannelUtils.getChannel(getReactApplicationContext()), versionCode, fullVersion, new SendLogCallback() {
                    @Override
                    public void onLogUpload(int i, byte[] bytes) {
                        // The promise is settled only here, with the callback's int; the byte
                        // array is ignored.
                        promise.resolve(i);
                    }
                });
            }
        });

    }

    @ReactMethod
    public void w(String message, int type) {
        Logan.w(message, type);
    }
}
