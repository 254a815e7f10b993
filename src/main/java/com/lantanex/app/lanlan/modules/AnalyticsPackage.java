/*
 * Registers AnalyticsModule as a lazily created native module, so the bridge builds it through the
 * provider only when it is first requested.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class AnalyticsPackage extends LazyReactPackage {

  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext context) {
    // Each call makes a fresh provider bound to the given context.
    return Arrays.asList(
      ModuleSpec.nativeModuleSpec(AnalyticsModule.class, new AnalyticsModuleProvider(this,context))
    );
  }



  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Module metadata comes from an info provider located by reflection.
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
