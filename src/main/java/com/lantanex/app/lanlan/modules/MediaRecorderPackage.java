/*
 * Registers MediaModule and RecorderModule together as lazily created native modules that share
 * one package and context.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class MediaRecorderPackage extends LazyReactPackage {

  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext context) {
    // Each module has its own provider, so one can be built without the other.
    return Arrays.asList(
      ModuleSpec.nativeModuleSpec(MediaModule.class, new MediaModuleProvider(this,context)),
      ModuleSpec.nativeModuleSpec(RecorderModule.class, new RecorderModuleProvider(this,context))
    );
  }



  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Module metadata is resolved by reflection.
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
