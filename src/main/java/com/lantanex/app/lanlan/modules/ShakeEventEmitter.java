/*
 * On each shake reported by ShakeDetector, sends an onShakeListener event through
 * ShakeModule.sendEvent. The payload is always {state: 1}, built as a new map for every event.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.lantanex.app.lanlan.shake.ShakeDetector;

class ShakeEventEmitter implements ShakeDetector.OnShakeListener {
    final ShakeModule module;

    ShakeEventEmitter(ShakeModule module) {
        this.module = module;
    }

    @Override
    public void onShake() {
        WritableMap __map = Arguments.createMap();
        __map.putInt("state", 1);
        module.sendEvent("onShakeListener", __map);
    }
}
