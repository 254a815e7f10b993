/*
 * Exposes the flow-layout view manager to a React Native host as a lazy package with exactly one
 * view manager and no native modules, taking its module info from reflection over this package.
 */
package com.lantanex.app.lanlan.libsqflowlayout;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SQFlowLayoutPackage extends LazyReactPackage {

    @Override
    public List<ViewManager> createViewManagers(
            final ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new SQFlowLayoutManager()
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
