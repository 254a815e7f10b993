/*
 * Registers IMManagerModule with React Native lazily. The module spec holds a ModuleProvider, so
 * the module is built only when the provider's get is called, and module info is read by
 * reflection.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class IMManagerPackage extends LazyReactPackage {

  @Override
  public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
    return Arrays.asList(
      ModuleSpec.nativeModuleSpec(IMManagerModule.class, new ModuleProvider(this, context)));
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
