/*
 * Gives JavaScript promise-based switches for audio, speaker and microphone on the instance
 * returned by TRTCManager.getInstance. Each method hops to the UI thread, makes its manager calls
 * there, and only then resolves the promise with 0, so an awaiting caller continues after the
 * settings are applied. The instance is fetched with the application context on every call.
 */
package com.tormevex.app.client.trtc;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;

/**
 * The annotation name and getName must stay equal; both give the name JavaScript uses for this
 * module.
 */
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
  public void enableAudio(Boolean enable, Promise promise){
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // One flag drives both settings, so enableAudio(false) turns audio and speaker off
        // together.
        TRTCManager.getInstance(getReactApplicationContext()).setAudioEnabled(enable);
        TRTCManager.getInstance(getReactApplicationContext()).setSpeakerEnabled(enable);
        if(enable) {
        
        }else{
  
        }
        promise.resolve(0);
      }
    });
  }
  
  @ReactMethod
  public void openSpeaker(Promise promise){
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        TRTCManager.getInstance(getReactApplicationContext()).setSpeakerEnabled(true);
        promise.resolve(0);
      }
    });
  }
  
  @ReactMethod
  public void openMic(Promise promise){
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Opening the mic also turns audio on, while closeMic below only turns the mic off and
        // leaves audio as it is.
        TRTCManager.getInstance(getReactApplicationContext()).setAudioEnabled(true);
        TRTCManager.getInstance(getReactApplicationContext()).setMicEnabled(true);
        promise.resolve(0);
      }
    });
  }
  
  @ReactMethod
  public void closeSpeaker(Promise promise){
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        TRTCManager.getInstance(getReactApplicationContext()).setSpeakerEnabled(false);
        promise.resolve(0);
      }
    });
  }
  
  @ReactMethod
  public void closeMic(Promise promise){
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        TRTCManager.getInstance(getReactApplicationContext()).setMicEnabled(false);
        promise.resolve(0);
      }
    });
  }
}
