/*
 * Registers ShanYanModule as a lazily created native module, so it is constructed only when the
 * bridge first requests it.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class ShanYanPackage extends LazyReactPackage {

  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext context) {
    // A new provider is bound to each context given.
    return Arrays.asList(
      ModuleSpec.nativeModuleSpec(ShanYanModule.class, new ShanYanModuleProvider(this,context))
    );
  }



  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Module metadata is resolved by reflection.
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
