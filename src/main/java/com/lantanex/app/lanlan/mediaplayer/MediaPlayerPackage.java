/*
 * Registers the media player with React Native. It contributes exactly one view manager,
 * MediaPlayerManager, and no native modules, and it builds its module-info provider by reflection
 * on this package.
 */
package com.lantanex.app.lanlan.mediaplayer;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MediaPlayerPackage extends LazyReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new manager is built on each call; the manager has no fields of its own.
        return Arrays.<ViewManager>asList(
                new MediaPlayerManager(reactContext)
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
