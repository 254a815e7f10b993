/*
 * Registers the TRTC bridge with React Native: one view manager, RCTVideoViewManager, and one
 * native module, TRTCModule, whose creation is put off through TRTCModuleProvider until it is
 * first requested.
 */
package com.lantanex.app.lanlan.trtc;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class TRTCPackage extends LazyReactPackage {

    public TRTCPackage() {
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new RCTVideoViewManager());
    }

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
        // Wrapping the provider in a ModuleSpec lets LazyReactPackage build TRTCModule only on
        // demand.
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(TRTCModule.class, new TRTCModuleProvider(this, context))
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Module info is produced by LazyReactPackage's reflection helper for this package.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
