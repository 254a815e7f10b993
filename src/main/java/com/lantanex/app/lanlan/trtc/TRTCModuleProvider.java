/*
 * Provider the package hands to React Native; each get() call builds a new TRTCModule on the
 * stored application context.
 */
package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class TRTCModuleProvider implements Provider<NativeModule> {
    final TRTCPackage packageRef;
    final ReactApplicationContext context;
    TRTCModuleProvider(TRTCPackage ref, ReactApplicationContext context){
        this.packageRef = ref;
        this.context = context;
    }
    @Override
    public NativeModule get() {
        // The stored package reference is not needed to build the module, only the context.
        TRTCModule trtcModule = new TRTCModule(context);
        return trtcModule;
    }
}
