/*
 * Registers AppInitModule with React Native as a lazy package, pairing the class with an
 * AppInitModuleProvider so that construction waits until the module is requested.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class AppInitPackage extends LazyReactPackage {

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactApplicationContext) {
        return Arrays.asList(
            ModuleSpec.nativeModuleSpec(AppInitModule.class,
                new AppInitModuleProvider(this, reactApplicationContext))
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Module metadata is obtained by reflection from the package class rather than listed
        // here.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
