/*
 * Exposes audio recording to JavaScript: startRecording passes its payload string as the recording
 * path to a StartRecordingTask, and stopRecording wraps the promise in a GetRecordingStatusTask.
 * Both tasks go through UiThreadUtil.runOnUiThread, so this module drives the shared
 * AudioRecorderManager from the UI thread and the promise is settled there.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;

import java.util.Map;

@ReactModule(name = "RecorderModule")
public class RecorderModule extends ReactContextBaseJavaModule {

    public RecorderModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        return MapBuilder.newHashMap();
    }

    @Override
    public String getName() {
        return "RecorderModule";
    }

    @ReactMethod
    public void startRecording(String payload, Promise promise) {
      UiThreadUtil.runOnUiThread(new StartRecordingTask(this, payload, promise));
    }

    @ReactMethod
    public void stopRecording(Promise promise) {
        UiThreadUtil.runOnUiThread(new GetRecordingStatusTask(this, promise));
    }


}
