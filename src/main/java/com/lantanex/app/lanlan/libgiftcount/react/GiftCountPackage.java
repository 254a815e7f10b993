/*
 * React Native package that contributes one view manager, GiftCountManager, and no native modules;
 * module info is looked up through LazyReactPackage's reflection helper.
 */
package com.lantanex.app.lanlan.libgiftcount.react;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.lantanex.app.lanlan.libgiftcount.GiftCountManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 注册 GiftCountManager 为 ViewManager，不提供 native module。
 */
public class GiftCountPackage extends LazyReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new GiftCountManager is created each time React Native asks for view managers.
        return Arrays.asList(new ViewManager[]{new GiftCountManager()});
    }

    @Override
    public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Delegates to the static helper in LazyReactPackage instead of returning
        // GiftCountModuleInfoProvider directly.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
