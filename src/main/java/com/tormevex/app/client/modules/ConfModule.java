/*
 * Builds a static map of configuration constants for JavaScript, plus a debug flag, each computed
 * once per process. Built-in defaults are filled first, then channel values from ChannelUtils, and
 * finally any keys from a JSON file at the root of external storage override them. getConstants
 * and isDebug both go through readConfigFile, so whichever is called first decides the contents.
 * The remaining methods return device identifiers and record an emulator flag into the same map.
 */
package com.tormevex.app.client.modules;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.ishumei.smantifraud.SmAntiFraud;
import com.tormevex.app.client.helper.ChannelUtils;
import com.tormevex.app.client.utils.AssetSoundHelper;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@ReactModule(name = "ConfModule")
public class ConfModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ConfModule";
    /**
     * Shared by all instances; null until the first readConfigFile, which is the only caller of
     * initConstants.
     */
    private static Map<String, Object> mConstants;
    /**
     * False unless the config file sets IS_DEBUG to a boolean.
     */
    private static boolean isDebug;

    public ConfModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return ConfModule.TAG;
    }

    private static File getConfigFile() {
        try {
            // Looked up only at the root of external storage; returns null when absent or on any
            // error, which leaves the defaults untouched.
            String[] confFiles = new String[]{"com.tormevex.app.client.conf.txt"};
            for (String fileName : confFiles) {
                File file = new File(Environment.getExternalStorageDirectory(), fileName);
                if (file.exists() && file.isFile()) {
                    return file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initConstants(Context context) {
        // Guard so defaults are built only once.
        if (mConstants != null) {
            return;
        }
        mConstants = MapBuilder.newHashMap();
        mConstants.put("SERVER_ID", 1002);

        mConstants.put("NAME", "");

        mConstants.put("SDKINIT", new String[]{
                "http://cms.sdkhost.example/app/SdkInit",
        });

        mConstants.put("TIM_SDK_ID", 0);
        mConstants.put("APP_ID", AndroidUtilsModule.getAppId(context));
        mConstants.put("APP_KEY", AndroidUtilsModule.getAppKey(context));
        mConstants.put("IS_SHOW_SERVER_CHOOSE", false);
        mConstants.put("X86", AssetSoundHelper.isX86(context));
    }

    public static boolean isDebug(Context context) {
        readConfigFile(context);
        return isDebug;
    }


    /**
     * 初始化常量，并用外部存储中的配置文件覆盖
     */
    private static void readConfigFile(Context context) {
        // Returns at once after the first call, so later edits to the config file are not seen
        // until the process restarts.
        if (mConstants != null) {
            return;
        }
        initConstants(context);
        mConstants.put("CHANNEL", ChannelUtils.getChannel(context));
        mConstants.put("CHANNEL_CHANGE_FLAG", ChannelUtils.getChannelChangeFlag());
        try {
            File configFile = getConfigFile();
            if (configFile == null) {
                return;
            }
            JSONObject jSONObject = JsonFileReader.read(configFile);
            if (jSONObject == null) {
                return;
            }
            Log.i(TAG, "read config file:" + configFile.getAbsolutePath());
            Iterator<String> keys = jSONObject.keys();
            if (keys == null) {
                return;
            }
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jSONObject.get(key);
                Log.i(TAG, key + "==>" + value);
                // JSON arrays become String arrays, matching the type of the built-in SDKINIT
                // value; each element is read with getString.
                if (value instanceof JSONArray) {
                    JSONArray jSONArray = (JSONArray) value;
                    String[] values = new String[jSONArray.length()];
                    for (int i = 0, len = values.length; i < len; i++) {
                        values[i] = jSONArray.getString(i);
                    }
                    value = values;
                }
                // File keys replace defaults of the same name; for example a SERVER_ID of 2001 in
                // the file replaces 1002.
                mConstants.put(key, value);
            }
        } catch (Exception e) {
            // A parse error stops the overlay partway but keeps the keys already copied.
            e.printStackTrace();
        }

        if (mConstants.containsKey("IS_DEBUG")) {
            try {
                // A non-boolean IS_DEBUG throws ClassCastException here, which is caught, leaving
                // isDebug false.
                isDebug = (Boolean) mConstants.get("IS_DEBUG");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        readConfigFile(getReactApplicationContext());
        return mConstants;
    }

    @ReactMethod
    public void getDeviceId(Promise promise) {
        promise.resolve(ChannelUtils.getDeviceId(getReactApplicationContext()));
    }

    @ReactMethod
    public void setIsEmu() {
        // Writes into the same static map that getConstants returns.
        mConstants.put("Emu", AssetSoundHelper.isEmulator(getReactApplicationContext()));
    }

    @ReactMethod
    public void getSmAntiFraudDeviceId(final Promise promise) {
        // The SmAntiFraud id is fetched on the UI thread and the promise is resolved from there.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String deviceId = SmAntiFraud.getDeviceId();
                promise.resolve(deviceId);
            }
        });
    }

}
