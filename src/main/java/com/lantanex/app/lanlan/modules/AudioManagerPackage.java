/*
 * Registers AudioManagerModule with React Native lazily: the package lists a spec whose provider
 * builds the module, instead of creating the module up front.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class AudioManagerPackage extends LazyReactPackage {
    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        // A one-element list, and the provider gets this package and the context passed in here.
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(AudioManagerModule.class, new AudioManagerModuleProvider(this, reactContext))
                );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Module metadata comes from LazyReactPackage's reflection-based lookup instead of a
        // hand-written provider.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
