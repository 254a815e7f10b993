/*
 * Declares a lazy React package with one module, HttpDnsModule, built through its provider only
 * when React first needs it. The module metadata is found by reflection rather than listed here.
 */
package com.lantanex.app.libhttpdns;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

public class HttpDnsPackage extends LazyReactPackage {

  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
    return Arrays.asList(
      ModuleSpec.nativeModuleSpec(
        HttpDnsModule.class,
        new HttpDnsModuleProvider(this, reactContext)
        )
    );
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
