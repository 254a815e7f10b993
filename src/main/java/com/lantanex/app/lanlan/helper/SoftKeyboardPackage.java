/*
 * Registers SoftKeyboardUtilModule with React Native lazily. The package hands out a module spec
 * whose provider creates the module only when it is needed, and module metadata is derived by
 * reflection over this package.
 */
package com.lantanex.app.lanlan.helper;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class SoftKeyboardPackage extends LazyReactPackage {
  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
    return Arrays.asList(
      ModuleSpec.nativeModuleSpec(SoftKeyboardUtilModule.class, new SoftKeyboardModuleProvider(this, reactContext))
    );
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
