/*
 * Gives JavaScript promise-based start and stop of recording. Both calls run on the UI thread and
 * go to the instance that RecorderHelper.c() returns. startRecording resolves with 0 or rejects,
 * and stopRecording always resolves with the helper's int result.
 */
package com.tormevex.app.client.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = "RecorderModule")
public class RecorderModule extends ReactContextBaseJavaModule {

    public RecorderModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "RecorderModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        return constants;
    }

    @ReactMethod
    public void startRecording(final String fileName, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A false result rejects with code "-1" and the message 录音失败.
                boolean ret = RecorderHelper.c().a(fileName);
                if (ret) {
                    promise.resolve(0);
                } else {
                    promise.reject("-1","录音失败");
                }
            }
        });
    }

    @ReactMethod
    public void stopRecording(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The promise resolves with whatever int b() returns; this method has no reject
                // path.
                int ret = RecorderHelper.c().b();
                promise.resolve(ret);
            }
        });
    }
}
