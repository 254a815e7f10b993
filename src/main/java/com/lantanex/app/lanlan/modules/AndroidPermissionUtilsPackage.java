/*
 * Registers `AndroidPermissionUtilsModule` with React Native as a lazy native module.
 * `getNativeModules` returns a single spec, and its provider builds the module only when React
 * Native asks for it. Module info is found by reflection on this package.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class AndroidPermissionUtilsPackage extends LazyReactPackage {
    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        // A fixed-size list with exactly one spec; the provider holds this package and the context
        // until `get` is called.
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(AndroidPermissionUtilsModule.class, new AndroidPermissionUtilsProvider(this, reactContext))
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
