/*
 * Supplies SystemUtilModule instances for lazy registration. Each get() call constructs a new
 * module from the React application context stored when the provider was created.
 */
package com.lantanex.app.lanlan.helper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class SystemModuleProvider implements Provider<NativeModule> {
  final SystemUtilPackage scannerPackage;
  final ReactApplicationContext reactContext;
  SystemModuleProvider(SystemUtilPackage scannerPackage, ReactApplicationContext reactContext) {
    this.scannerPackage = scannerPackage;
    this.reactContext = reactContext;
  }

  @Override
  public NativeModule get() {
    return new SystemUtilModule(reactContext);
  }
}
