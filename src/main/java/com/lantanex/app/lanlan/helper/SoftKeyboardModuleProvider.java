/*
 * Supplies SoftKeyboardUtilModule instances for lazy registration. Each get() call builds a new
 * module bound to the React application context captured at construction.
 */
package com.lantanex.app.lanlan.helper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class SoftKeyboardModuleProvider implements Provider<NativeModule> {
  final SoftKeyboardPackage softKeyboardPackage;
  final ReactApplicationContext reactContext;
  SoftKeyboardModuleProvider(SoftKeyboardPackage softKeyboardPackage, ReactApplicationContext reactContext) {
    this.softKeyboardPackage = softKeyboardPackage;
    this.reactContext = reactContext;
  }

  @Override
  public NativeModule get() {
    return new SoftKeyboardUtilModule(reactContext);
  }
}
