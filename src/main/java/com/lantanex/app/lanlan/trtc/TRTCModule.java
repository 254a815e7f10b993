/*
 * React Native module named TRTCModule. Each method wraps its arguments and the JS promise in a
 * task object and runs that task on the UI thread through UiThreadUtil. The bridge call returns
 * without waiting, and any result reaches JS through that promise.
 */
package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = "TRTCModule")
public class TRTCModule extends ReactContextBaseJavaModule {
    public TRTCModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRTCModule";
    }

    @ReactMethod
    public void enterRoom(int roomId, int bundleId, String secId, Promise promise) {
        UiThreadUtil.runOnUiThread(new EnterRoomTask(this, roomId, bundleId, secId, promise));
    }

    @ReactMethod
    public void exitRoom(Promise promise) {
        UiThreadUtil.runOnUiThread(new ExitRoomTask(this, promise));
    }

    /**
     * openSpeaker and closeSpeaker map to unmuting and muting remote audio. openMic and closeMic
     * map to starting and stopping audio.
     */
    @ReactMethod
    public void openSpeaker(Promise promise) {
        UiThreadUtil.runOnUiThread(new UnmuteRemoteAudioTask(this, promise));
    }

    @ReactMethod
    public void closeSpeaker(Promise promise) {
        UiThreadUtil.runOnUiThread(new MuteRemoteAudioTask(this, promise));
    }

    @ReactMethod
    public void openMic(Promise promise) {
        UiThreadUtil.runOnUiThread(new StartAudioTask(this, promise));
    }

    @ReactMethod
    public void closeMic(Promise promise) {
        UiThreadUtil.runOnUiThread(new StopAudioTask(this, promise));
    }

    /**
     * A null enableAudio from JS is passed through unchanged, because the parameter is a boxed
     * Boolean.
     */
    @ReactMethod
    public void enableAudio(Boolean enableAudio, Promise promise) {
        UiThreadUtil.runOnUiThread(new SetAudioTask(this, enableAudio, promise));
    }
}
