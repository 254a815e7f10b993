/*
 * React Native module that exposes a Version constant of 1 and a clearData method, letting
 * JavaScript empty the list rows without holding a view reference.
 */
package com.lantanex.app.lanlan.listview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name= SQListViewModule.NAME)
public class SQListViewModule extends ReactContextBaseJavaModule {
    protected static final String NAME = "SQListViewModule";

    public SQListViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // mConstants is static, so the first instance builds the map and later instances reuse it.
        if (mConstants == null) {
            mConstants = new HashMap<>();
            mConstants.put("Version", 1);   //版本标识
        }
    }
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
    private static Map<String, Object> mConstants;

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return mConstants;
    }
    @ReactMethod
    public void clearData(){
        // Posted to the UI thread because clearAll notifies a RecyclerView adapter; the row list
        // is static, so every SQListView is emptied, not just one.
        UiThreadUtil.runOnUiThread(new ClearDataRunnable(this));
    }
}
