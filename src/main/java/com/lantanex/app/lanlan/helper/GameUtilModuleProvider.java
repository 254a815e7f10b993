/*
 * Supplies a GameUtilModule bound to the stored React context; GameUtilPackage passes this
 * provider to React Native so the module is created only when get is called.
 */
package com.lantanex.app.lanlan.helper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class GameUtilModuleProvider implements Provider<NativeModule> {

  final GameUtilPackage _owner;
  final ReactApplicationContext _reactContext;

  GameUtilModuleProvider(GameUtilPackage owner, ReactApplicationContext reactContext) {
    _owner = owner;
    _reactContext = reactContext;
  }

  @Override
  public NativeModule get() {
    // Each call builds a new module instance instead of returning a cached one.
    return new GameUtilModule(_reactContext);
  }
}
