/*
 * Registers ColorGrabber as a lazily created native module: getNativeModules returns one spec
 * whose provider builds the module only when React Native first asks for it, and the module
 * metadata is gathered by reflection over this package.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class ColorGrabberPackage extends LazyReactPackage {
    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(
          ModuleSpec.nativeModuleSpec(
            ColorGrabber.class,
            new ColorGrabberProvider(this, reactContext)
          )
        );
    }


    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
