/*
 * Registers PhotoPickerModules as a lazily created native module: the single spec's provider
 * builds it only when React Native first requests it, and the module metadata is read by
 * reflection over this package.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class PhotoPickerPackage extends LazyReactPackage {

    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(
                ModuleSpec.nativeModuleSpec(
                        PhotoPickerModules.class,
                        new PhotoPickerProvider(this, reactContext)
                )
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
