/*
 * Lazy React package that exposes ZMCertModule through a single module spec backed by
 * ZMCertModuleProvider, so the module is created through the provider.
 */
package com.lantanex.app.lanlan.libzm;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class ZMCertPackage extends LazyReactPackage {
  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
    // Returns a one-element list whose provider captures this reactContext.
    return Arrays.asList(
        ModuleSpec.nativeModuleSpec(
            ZMCertModule.class,
            new ZMCertModuleProvider(this,reactContext)));
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Module metadata is looked up by reflection on this package.
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
