/*
 * Registers ConfModule with React Native through a lazy package: getNativeModules returns one spec
 * whose NativeModuleProvider, given this package and the React context, supplies the module when
 * it is needed.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class ConfModulePackage extends LazyReactPackage {
    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(ConfModule.class, new NativeModuleProvider(this, reactContext))
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Module metadata is looked up by reflection on this package class.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }

}
