/*
 * Connects shake detection to JavaScript. addShakeListener hands this module's listener to the
 * ShakeDetector instance obtained for the current activity, and removeShakeListener stops that
 * instance. sendEvent emits a named event with an optional map through RCTDeviceEventEmitter.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lantanex.app.lanlan.shake.ShakeDetector;

@ReactModule(name = "ShakeModule")
public class ShakeModule extends ReactContextBaseJavaModule {
    /**
     * Created once per module, so repeated addShakeListener calls pass the same ShakeEventEmitter
     * object.
     */
    ShakeDetector.OnShakeListener listener = new ShakeEventEmitter(this);

    public ShakeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ShakeModule";
    }

    final void sendEvent(String eventName, @androidx.annotation.Nullable WritableMap params) {
        try {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
        catch (Exception e) {
            // Any failure to emit is printed and swallowed, so callers never see an exception from
            // sendEvent.
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void addShakeListener(){
        ShakeDetector.getInstance(getCurrentActivity()).setShakeListener(listener);
    }

    @ReactMethod
    public void removeShakeListener() {
        ShakeDetector.getInstance(getCurrentActivity()).stop();
    }
}
