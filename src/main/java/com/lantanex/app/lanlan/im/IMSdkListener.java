/*
 * Turns IM SDK connection and session events into JavaScript events sent through the module, then
 * logs each step. A connect failure sends a map holding the SDK code and description; the other
 * events send no payload. Each callback uses a fixed JS event name, so renaming one breaks the
 * JavaScript listeners for it.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.imsdk.v2.V2TIMSDKListener;

/**
 * SDK listener
 * */
class IMSdkListener extends V2TIMSDKListener { 
    final IMManagerModule module;
    
    IMSdkListener(IMManagerModule module) {
        super();
        this.module = module;
    }
    @Override
    public void onConnectFailed(int code, String desc) {
        WritableMap params = Arguments.createMap();
        params.putInt("code", code);
        params.putString("desc", desc);
        this.module.sendEvent("onIMConnectFailed", params);
        // The description is appended directly after the event name, with no separator.
        this.module.logIMStep("onIMConnectFailed" + desc);
    }

    @Override
    public void onConnectSuccess() {
        this.module.sendEvent("onIMConnected", null);
        this.module.logIMStep("onIMConnected");
    }

    @Override
    public void onConnecting() {
        this.module.sendEvent("onIMConnecting", null);
        this.module.logIMStep("onIMConnecting");
    }

    @Override
    public void onKickedOffline() {
        this.module.sendEvent("onForceOffline", null);
        this.module.logIMStep("onForceOffline");
    }

    @Override
    public void onUserSigExpired() {
        this.module.sendEvent("onUserSigExpired", null);
        this.module.logIMStep("onUserSigExpired");
    }
}
