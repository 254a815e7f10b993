/*
 * Provides small Android helpers to JavaScript and to other native code. They read manifest
 * meta-data such as APP_KEY and APP_ID, measure the visible window height in density-independent
 * units, ask the media scanner to index a file and open the system application settings screen.
 * The static meta-data readers return an empty string instead of throwing when the key or package
 * info is missing.
 */
package com.lantanex.app.lanlan.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import java.io.File;

@ReactModule(name = AndroidUtilsModule.NAME)
public class AndroidUtilsModule extends ReactContextBaseJavaModule {
    protected static final String NAME = "AndroidUtilsModule";
    public AndroidUtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "APP_KEY");
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "APP_ID");
    }

    /**
     * Values are turned into text by string concatenation, so a numeric entry such as 12345 comes
     * back as "12345"; a missing key is logged and yields an empty string.
     */
    public static String getMetaData(Context context, String key) {

        String value = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                if (appInfo.metaData.containsKey(key)) {
                    value = appInfo.metaData.get(key) + "";
                    return value;
                }
            }
            Log.e("VV", "The meta-data key is not exists." + key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void getAppId(Promise promise) {
        try {
            // getMetaData catches its own exceptions, so a missing APP_ID resolves an empty string
            // rather than rejecting.
            promise.resolve(getAppId(getReactApplicationContext()));
        } catch (Exception ex) {
            promise.reject("-1", ex);
        }
    }

    @ReactMethod
    public void getWinHeight(Promise promise) {

        Rect frame = new Rect();
        Activity activity = this.getCurrentActivity();
        if (activity != null) {
            // The visible display frame excludes areas covered by system windows such as the
            // status bar or an open soft keyboard.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            WindowManager windowManager = (WindowManager) getReactApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            // Dividing pixels by density gives dp: a 2340 px frame at density 3.0 resolves 780.0.
            promise.resolve((frame.bottom - frame.top) / dm.density);
        } else {
            // Without a current activity there is no window to measure, so 0 is resolved.
            promise.resolve(0);
        }
    }

    @ReactMethod
    public void notificationImg(String filePath) {
        try {
            // The scan-file broadcast with a file URI asks the media scanner to add the file to
            // the media store; any exception is swallowed and nothing is reported back.
            Intent inetent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(filePath);
            Uri uri = Uri.fromFile(file);
            inetent.setData(uri);
            getReactApplicationContext().sendBroadcast(inetent);
        } catch (Exception e) {
        }
        return;
    }

    @ReactMethod
    public void openSettingPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        // NEW_TASK is required because the intent starts from the application context, not an
        // activity; CLEAR_TASK clears any existing task for the settings activity first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Log.e("SettingUtils", "Turn to Setting");
        getReactApplicationContext().startActivity(intent);
    }
}
