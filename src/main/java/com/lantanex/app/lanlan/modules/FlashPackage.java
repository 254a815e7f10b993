/*
 * Exposes the flash feature to React Native. It provides two view managers for the flash views,
 * and registers FlashDownloader as a native module that is created lazily through its provider.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.lantanex.app.lanlan.flash.component.FlashSurfaceViewManager;
import com.lantanex.app.lanlan.flash.component.FlashViewManager;

import java.util.Arrays;
import java.util.List;

public class FlashPackage extends LazyReactPackage {

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // New view manager instances are built on every call, and both are returned together.
    return Arrays.<ViewManager>asList(
      new FlashViewManager(),
      new FlashSurfaceViewManager()
    );
  }

  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext context) {
    // The downloader is constructed only when the bridge first asks for it.
    return Arrays.asList(
      ModuleSpec.nativeModuleSpec(FlashDownloader.class, new FlashDownloaderProvider(this,context))
    );
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Module metadata is resolved by reflection.
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
