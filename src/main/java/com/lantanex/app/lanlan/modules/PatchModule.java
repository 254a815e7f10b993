/*
 * Exposes JS bundle upkeep to JavaScript as the PatchModule native module. clearOldBundles and
 * patchZip pass the app context, their argument and the JS promise straight to JsBundleManager.
 * reloadJS looks up the newest bundle path and rebuilds the React context on the UI thread, from
 * that bundle when there is one and through a plain background recreate otherwise.
 */
package com.lantanex.app.lanlan.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.lantanex.app.lanlan.bundle.JsBundleManager;

import java.util.Map;

import core.app.ReactHostHolder;

@ReactModule(name = PatchModule.NAME)
public class PatchModule extends ReactContextBaseJavaModule {
    /**
     * One constant feeds both the annotation and getName, so the name JavaScript uses is kept in
     * one place.
     */
    static final String NAME = "PatchModule";

    public PatchModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        return MapBuilder.newHashMap();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void clearOldBundles(int count, Promise promise) {
        JsBundleManager.cleanupOldBundles(getReactApplicationContext(), count, promise);
    }

    @ReactMethod
    public void patchZip(String zipPath, Promise promise) {
        JsBundleManager.installPatch(getReactApplicationContext(), zipPath, promise);
    }

    @ReactMethod
    public void reloadJS() {
        // The path is read on the calling thread before posting; the lambda captures it, so the
        // UI-thread step only chooses between the two rebuild calls.
        String bundle = JsBundleManager.getLatestBundlePath(getReactApplicationContext());
        UiThreadUtil.runOnUiThread(() -> {
            // TextUtils.isEmpty covers both null and "", so either case falls back to
            // recreateReactContextInBackground.
            if (TextUtils.isEmpty(bundle)) {
                ReactHostHolder.application.getReactNativeHost().getReactInstanceManager().recreateReactContextInBackground();
            }else {
                ReactHostHolder.application.getReactNativeHost().getReactInstanceManager().recreateReactContextByHotUpdate(bundle);
            }

        });
    }
}
