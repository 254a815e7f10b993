/*
 * Reloads the JavaScript bundle on the UI thread in two independent steps. It first sends a reload
 * broadcast through the current activity, then rebuilds the React context from temp_main.jsbundle
 * in the app's files directory. Each step catches its own exceptions, so a failed broadcast does
 * not stop the rebuild.
 */
package com.tormevex.app.client.modules;

import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import core.app.ReactHostHolder;

@ReactModule(name = "ResUpdateModule")
public class ResUpdateModule extends ReactContextBaseJavaModule {

    public ResUpdateModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ResUpdateModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        return constants;
    }

    private void reloadMethod3() throws Exception {
        // The bundle path is fixed at filesDir/temp_main.jsbundle; whatever file sits there is
        // handed over as is.
        File file = new File(getReactApplicationContext().getFilesDir(), "temp_main.jsbundle");
        // The instance manager is reached through the static application reference in
        // ReactHostHolder.
        ReactInstanceManager instanceManager = ReactHostHolder.application.getReactNativeHost().getReactInstanceManager();
        instanceManager.recreateReactContextByHotUpdate(file.getAbsolutePath());
    }

    @ReactMethod
    public void reloadJS() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //send broadcast to reload RN
                try {
                    Intent i = new Intent("com.reactnativenavigation.broadcast.RELOAD");
                    // With no current activity, the NullPointerException is caught here and the
                    // rebuild below still runs.
                    getCurrentActivity().sendBroadcast(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //reloadMethod3
                try {
                    reloadMethod3();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
