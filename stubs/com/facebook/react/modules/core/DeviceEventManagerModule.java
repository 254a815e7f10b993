// Stand-in for React Native (com.facebook.react.modules.core): the core "DeviceEventManager" module; its
// RCTDeviceEventEmitter JS module carries device events to the JS event sink.
package com.facebook.react.modules.core;

import android.net.Uri;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = DeviceEventManagerModule.NAME)
public class DeviceEventManagerModule extends ReactContextBaseJavaModule {
  public static final String NAME = "DeviceEventManager";

  public interface RCTDeviceEventEmitter extends JavaScriptModule {
    void emit(String eventName, Object data);
  }

  public DeviceEventManagerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /** Sends an event to JS telling it to run its back handlers. */
  public void emitHardwareBackPressed() {
    getReactApplicationContext()
        .getJSModule(RCTDeviceEventEmitter.class)
        .emit("hardwareBackPress", null);
  }

  /** Sends an event to JS with the deep link the activity was opened with. */
  public void emitNewIntentReceived(Uri uri) {
    WritableMap map = Arguments.createMap();
    map.putString("url", uri.toString());
    getReactApplicationContext().getJSModule(RCTDeviceEventEmitter.class).emit("url", map);
  }

  @Override
  public String getName() {
    return NAME;
  }
}
