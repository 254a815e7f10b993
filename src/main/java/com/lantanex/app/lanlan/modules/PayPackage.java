/*
 * Registers PayModule with React Native lazily, through a spec and provider pair, instead of
 * building the module when the package loads.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class PayPackage extends LazyReactPackage {
    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        // The provider gets this package and the context supplied here.
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(PayModule.class, new PayModuleProvider(this,reactContext))
                );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Module metadata comes from LazyReactPackage's reflection-based lookup.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
