/*
 * Implements javax.inject.Provider so that a PatchModule is built from the stored React context
 * only when get is called; each call creates a new instance.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class PatchModuleProvider implements Provider<NativeModule> {
    final PatchPackage provider;
    final ReactApplicationContext reactContext;

    PatchModuleProvider(PatchPackage provider,ReactApplicationContext reactContext){
        this.provider = provider;
        this.reactContext = reactContext;
    }
    @Override
    public NativeModule get() {
        return new PatchModule(reactContext);
    }
}
