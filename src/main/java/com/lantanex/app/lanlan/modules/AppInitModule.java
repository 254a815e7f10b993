/*
 * Runs one-time startup of the app's third-party SDKs when JavaScript calls init, in a fixed
 * order: Umeng pre-init, ShanYan, Bugly crash reporting, Umeng share settings, SmAntiFraud,
 * Shuzilm, MobclickHelper and several more. The static mModuleInited flag is set at the end of the
 * first call and makes every later init call resolve 0 at once. The first call's promise is not
 * resolved in init itself. It is handed to initSmAntiFraud, where SmidCallback or a 2.5 second
 * InitTimeoutTask deals with it. initBugly must run before the uncaught-exception setting, because
 * it sets IsEmulator.
 */
package com.lantanex.app.lanlan.modules;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.ishumei.smantifraud.SmAntiFraud;
import com.tencent.bugly.crashreport.CrashReport;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.lantanex.app.lanlan.MainApplication;
import com.lantanex.app.lanlan.R;
import com.lantanex.app.lanlan.analytics.MobclickHelper;
import com.lantanex.app.lanlan.bundle.JsBundleManager;
import com.lantanex.app.lanlan.helper.ChannelUtils;
import com.lantanex.app.lanlan.lifecycle.EmulatorDetector;
import com.lantanex.app.lanlan.libtenx5.TenxSdkInitializer;

import app.shuzilm.ShuzilmManager;
import f.i.a.a_2;

import java.util.Timer;

@ReactModule(name = AppInitModule.NAME)
public class AppInitModule extends ReactContextBaseJavaModule {
    private static final String TAG = "AppInitModule";
    protected static final String NAME = "AppInitModule";
    /**
     * Static, so it persists across module instances in the process; it is set only after every
     * init step has returned.
     */
    private static boolean mModuleInited = false;
    /**
     * Set by initBugly from EmulatorDetector; init reads it to turn off Umeng's uncaught-exception
     * capture on emulators.
     */
    private boolean IsEmulator = false;
    private final int REQUEST_PHONE_PERMISSIONS = 1111;
    boolean mReadyCB = false;

    public AppInitModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }


    private void checkPermission() {
        Log.i(TAG, "MainActivity checkPermission-------------------");
    }


    /**
     * Builds the crash-report version string. When a JS bundle version exists, it replaces the
     * last dotted segment of versionName, and versionCode is then appended in parentheses. For
     * example, versionName 2.3.1, bundle 7 and code 45 give 2.3.7(45), or 2.3.1(45) without a
     * bundle. If the package lookup fails, the result is just (0).
     */
    private String getFullAppVersion() {
        String name = "";
        int code = 0;
        try {
            PackageInfo mInfo = getReactApplicationContext().getPackageManager().getPackageInfo(getReactApplicationContext().getPackageName(), 0);
            name = mInfo.versionName;
            code = mInfo.versionCode;
            String jsbundle = "";
            jsbundle = JsBundleManager.getLatestVersionString(getReactApplicationContext());
            if (jsbundle != null) {
                name = name.substring(0, name.lastIndexOf("."));
                name = name + "." + jsbundle;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        name += "(" + code + ")";
        Log.i("ReactNativeJS fullVer", name);
        return name;
    }

    private void initShanYan() {
        String appId = getReactApplicationContext().getString(R.string.shanyan_app_id);
        a_2.b().a(getReactApplicationContext(), appId, new ShanYanInitListener(this));
    }

    private void initUMengShare() {
        try {
            // An empty channel string is replaced with none_channel, the same rule preInitUM
            // applies.
            String channel = ChannelUtils.getApkChannelInfo(getReactApplicationContext());
            if (channel.length() == 0)
                channel = "none_channel";
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(getReactApplicationContext(), "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            Bundle cusDat = new Bundle();
            cusDat.putBoolean("mCallNativeDefaultHandler", true);
            CrashApi.getInstance().updateCustomInfo(cusDat);
            // In manual mode, page statistics come only from explicit page start and end calls.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
            Config.isJumptoAppStore = true;
            UMShareConfig ucfg = new UMShareConfig();
            ucfg.isNeedAuthOnGetUserInfo(false);
            UMShareAPI.get(getReactApplicationContext()).setShareConfig(ucfg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void preInitUM() {
        String channel = ChannelUtils.getApkChannelInfo(getReactApplicationContext());
        if (channel.length() == 0)
            channel = "none_channel";
        UMConfigure.preInit(getReactApplicationContext(), "YOUR_UMENG_PREINIT_APP_KEY", channel);
    }

    @ReactMethod
    public void init(Promise promise) {
        // Later calls from any module instance resolve 0 immediately and re-run no setup.
        if (mModuleInited) {
            promise.resolve(0);
            return;
        }
        preInitUM();
        checkPermission();
        initShanYan();
        MainApplication context = (MainApplication) getReactApplicationContext().getApplicationContext();
        // initBugly must precede setCatchUncaughtExceptions below, since it computes IsEmulator.
        initBugly();
        initUMengShare();

        // The promise is handed off here and left to SmidCallback or InitTimeoutTask; init never
        // settles it on this path.
        initSmAntiFraud(promise);
        ShuzilmManager.init(getReactApplicationContext());

        MobclickHelper.init(getReactApplicationContext());
        MobclickAgent.setCatchUncaughtExceptions(!IsEmulator);
        MobclickHelper.onResume(getReactApplicationContext());

        f.d.a.e_2.a(getReactApplicationContext().getApplicationContext());

        TenxSdkInitializer.init(getReactApplicationContext().getApplicationContext());

        // Set only after every step returns; if one throws, the flag stays false and the next init
        // call runs the whole sequence again.
        mModuleInited = true;
    }


    public void initBugly() {
        IsEmulator = EmulatorDetector.isEmulator(getReactApplicationContext());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getReactApplicationContext());
        String channel = ChannelUtils.getApkChannelInfo(getReactApplicationContext());
        strategy.setAppChannel(channel);  //设置渠道
        try {
            String fullAppVer = getFullAppVersion();

            strategy.setAppPackageName(getReactApplicationContext().getPackageName());
            String ver = fullAppVer;
            if (IsEmulator) {
                // Emulator runs report a version such as 2.3.7(45)emu, so their crashes carry a
                // distinct version.
                ver = ver + "emu";
            }
            strategy.setAppVersion(ver);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("ReactNativeJS initBugly", ex.toString());
        }
        // Initialized only after the strategy has its channel, package name and version; the
        // device id is attached as user data afterwards.
        CrashReport.initCrashReport(getReactApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        String strDeviceId = ChannelUtils.getDeviceId(getReactApplicationContext());
        CrashReport.putUserData(getReactApplicationContext(), "DeviceId", strDeviceId);
    }

    public void initSmAntiFraud(Promise promise) {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.g("YOUR_SHUMEI_ORGANIZATION");
        option.b("default");

        // resolves the init promise if no device id callback arrives within 2.5 seconds
        Timer t = new Timer();
        t.schedule(new InitTimeoutTask(this, promise), 2500);
        // SmidCallback receives the same Timer and promise that the timeout task holds.
        option.a(new SmidCallback(this, t, promise));
        // The callback is set on the option before create is called.
        SmAntiFraud.create(getReactApplicationContext().getApplicationContext(), option);
    }

    private void initReyun() {
    }
}
