/*
 * Contributes views only: createViewManagers returns new TCUpvoteManager and TCKissManager
 * instances on each call, getNativeModules returns an empty list, and module info is found by
 * reflection.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ViewManagerPackage extends LazyReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // The explicit ViewManager type argument lets the two manager classes share one list type.
        return Arrays.<ViewManager>asList(
                new TCUpvoteManager(),
                new TCKissManager()
        );
    }


    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
