package com.lantanex.app.lanlan.helper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

/**
 * Supplies a GraphicsUtilsModule bound to the stored React context; GraphicsUtilsPackage passes
 * this provider to React Native so the module is created only when get is called.
 */
class GraphicsUtilsModuleProvider implements Provider<NativeModule> {

  final GraphicsUtilsPackage _owner;
  final ReactApplicationContext _reactContext;

  GraphicsUtilsModuleProvider(GraphicsUtilsPackage owner, ReactApplicationContext reactContext) {
    _owner = owner;
    _reactContext = reactContext;
  }

  @Override
  public NativeModule get() {
    // Each call builds a new module instance instead of returning a cached one.
    return new GraphicsUtilsModule(_reactContext);
  }
}
