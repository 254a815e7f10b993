/*
 * Registers GraphicsUtilsModule with React Native as a lazily created native module.
 * getNativeModules returns one spec whose provider builds the module on demand, and the module
 * metadata for this package is obtained through reflection.
 */
package com.lantanex.app.lanlan.helper;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class GraphicsUtilsPackage extends LazyReactPackage {
    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(
                        GraphicsUtilsModule.class,
                        new GraphicsUtilsModuleProvider(this, reactContext))
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return getReactModuleInfoProviderViaReflection(this);
    }
}
