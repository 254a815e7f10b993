/*
 * Registers LocalMusicModule with React Native lazily. getNativeModules returns one spec whose
 * provider builds the module on demand, and module metadata is found by reflection instead of a
 * generated info provider.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class LocalMusicPackage extends LazyReactPackage {
    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
        return Arrays.asList(
            ModuleSpec.nativeModuleSpec(LocalMusicModule.class, new LocalMusicModuleProvider(this, context))
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
