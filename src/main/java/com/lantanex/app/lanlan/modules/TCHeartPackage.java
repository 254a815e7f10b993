package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.lantanex.app.lanlan.like.TCHeartManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Supplies the TCHeartManager view manager and no native modules. Module info still comes from
 * reflection over this package.
 */
public class TCHeartPackage extends LazyReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                // Register the one and only instance of the custom view manager.
                // A list with other custom view managers could be added here.
                new TCHeartManager()
        );
    }

    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
