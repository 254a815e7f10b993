/*
 * Bridges shake detection to JavaScript. JS calls addShakeListener to register one shared listener
 * with the ShakeDetector obtained for the current activity, and calls removeShakeListener to
 * detach it. Each shake the detector reports runs that listener, which emits an "onShakeListener"
 * device event carrying {state: 1} through sendEvent.
 */
package com.tormevex.app.client.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tormevex.app.client.v.ShakeDetector;

@ReactModule(name = ShakeModule.NAME)
public class ShakeModule extends ReactContextBaseJavaModule {
    public static final String NAME = "ShakeModule";

    /**
     * There is one instance per module, so add and remove calls refer to the same listener object;
     * the payload is always state 1.
     */
    ShakeDetector.ShakeListener listener = new ShakeDetector.ShakeListener(){
        @Override
        public void onShake() {
            WritableMap map = Arguments.createMap();
            map.putInt("state",1);
            sendEvent("onShakeListener",map);
        }
    };

    public ShakeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Any exception from emitting is caught and printed, so a shake never throws back into the
     * detector's callback.
     */
    private void sendEvent(String eventName, @androidx.annotation.i0 WritableMap params) {
        try{
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void addShakeListener(){
        // The detector instance is looked up with whatever activity is current at the time of the
        // call.
        ShakeDetector.getInstance(getCurrentActivity()).addListener(listener);
    }

    @ReactMethod
    public void removeShakeListener(){
        // removeListener takes no argument, so this call does not name this module's listener.
        ShakeDetector.getInstance(getCurrentActivity()).removeListener();
    }

}
