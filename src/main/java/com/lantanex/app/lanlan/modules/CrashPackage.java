/*
 * Registers CrashModule with React Native lazily. getNativeModules returns one spec whose provider
 * creates the module on demand, and getReactModuleInfoProvider builds the module metadata through
 * the reflection helper that LazyReactPackage supplies.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class CrashPackage extends LazyReactPackage {
    
    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list holding this single spec.
        return Arrays.asList(
            ModuleSpec.nativeModuleSpec(CrashModule.class, new CrashModuleProvider(this, reactContext))
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return getReactModuleInfoProviderViaReflection(this);
    }
}
