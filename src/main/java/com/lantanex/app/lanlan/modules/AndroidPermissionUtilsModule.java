/*
 * Answers permission and settings questions from JavaScript, resolving each check with a boolean
 * that is true whenever the check does not apply to the running Android version. On Android M and
 * later, overlay checks call Settings.canDrawOverlays by reflection. Below M they fall back to
 * getAppOps, which calls AppOpsManager.checkOp by reflection. Record-audio checks, permission
 * requests and settings screens are handed to Runnable tasks posted to the UI thread, which
 * receive the promise or the module. The static audio fields hold a 44100 Hz, stereo, 16-bit PCM
 * microphone configuration with a buffer size of 0.
 */
package com.lantanex.app.lanlan.modules;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;

import java.lang.reflect.Method;

@ReactModule(name = AndroidPermissionUtilsModule.NAME)
public class AndroidPermissionUtilsModule extends ReactContextBaseJavaModule {
    protected static final String NAME = "AndroidPermissionUtilsModule";
    final static String TAG = NAME;
    static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    static int audioSource = MediaRecorder.AudioSource.MIC;
    static int bufferSizeInBytes = 0;
    static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    static int sampleRateInHz = 44100;


    public AndroidPermissionUtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }


    @ReactMethod
    private void checkAlertWinPermission(Promise promise) {
        // If reflection throws, the error is logged and the default true is still resolved.
        Boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                ret = (Boolean) canDrawOverlays.invoke(null, getReactApplicationContext());
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } else {
            ret = getAppOps(getReactApplicationContext());
        }
        promise.resolve(ret);
    }

    @ReactMethod
    private void checkNotificationPermission(Promise promise) {
        // Below M, notifications are reported as enabled without asking the system.
        Boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getReactApplicationContext());
                ret = notificationManager.areNotificationsEnabled();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        promise.resolve(ret);
    }

    @ReactMethod
    private void checkPermission(String pName, Promise promise) {
        Boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context ctx = getReactApplicationContext();
            // RECORD_AUDIO takes a separate path; RecordPermissionCheckTask settles the promise
            // later on the UI thread, not this method.
            if (pName.equals(Manifest.permission.RECORD_AUDIO)) {
                isHasRecodeAudioPermission(ctx, promise);
            } else {
                int permission = 0;
                if (ctx.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) { // targetSdkVersion >= Android M, use new api
                    permission = ctx.checkSelfPermission(pName);
                } else { // targetSdkVersion < Android M, still use old api
                    permission = androidx.core.content.PermissionChecker.checkSelfPermission(ctx, pName);
                }
                // PERMISSION_DENIED resolves false, and so does PermissionChecker's
                // PERMISSION_DENIED_APP_OP.
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    promise.resolve(true);
                } else {
                    promise.resolve(false);
                }
            }
        } else {
            // Runtime permissions do not exist below Android M, so true is resolved.
            promise.resolve(ret);
        }
    }

    @ReactMethod
    private void checkPermissionApi(String pName, Promise promise) {
        try {
            // Unlike checkPermission, this uses ContextCompat on every API level and has no
            // RECORD_AUDIO special case; an exception resolves true.
            promise.resolve(androidx.core.content.ContextCompat.checkSelfPermission(getReactApplicationContext(), pName) == PackageManager.PERMISSION_GRANTED);
        }catch(Exception ex){
            promise.resolve(true);
        }
    }

    /**
     * Calls checkOp(int, int, String) by reflection and returns true only for MODE_ALLOWED. It
     * returns false when the service is absent, the method lookup fails or anything throws.
     */
    public static boolean getAppOps(Context context) {
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            // op 24 is the system alert window operation
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = 24;
            arrayOfObject[1] = Binder.getCallingUid();
            arrayOfObject[2] = context.getPackageName();
            int mode = (Integer) method.invoke(object, arrayOfObject);
            Log.e(TAG, "ops::" + mode);
            return mode == android.app.AppOpsManager.MODE_ALLOWED;
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Posts the check to the UI thread, so the promise is settled asynchronously by
     * RecordPermissionCheckTask with only the promise in hand.
     */
    private static void isHasRecodeAudioPermission(Context context, Promise promise) {
        UiThreadUtil.runOnUiThread(new RecordPermissionCheckTask(promise));
    }

    @ReactMethod
    private void requestAlertWindowPermission() {
        // The task receives the module itself, and nothing is returned to JavaScript for this
        // request.
        UiThreadUtil.runOnUiThread(new OverlayPermissionRunnable(this));
    }

    @ReactMethod
    private void requirePermission(String pName, Promise promise) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The task gets the permission name and the promise and settles it from the UI thread;
            // below M, true is resolved at once.
            UiThreadUtil.runOnUiThread(new PermissionRequestTask(this, pName, promise));
        } else {
            promise.resolve(true);
        }
    }

    /**
     * Both settings-opening methods post their task to the UI thread and report nothing back to
     * JavaScript.
     */
    @ReactMethod
    private void goToAppSetting() {
        UiThreadUtil.runOnUiThread(new OpenAppSettingsTask(this));
    }

    @ReactMethod
    private void showManageAppSetting() {
        UiThreadUtil.runOnUiThread(new OpenUnknownSourcesSettingsTask(this));
    }
}
