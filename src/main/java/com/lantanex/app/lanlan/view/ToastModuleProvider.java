/*
 * Lazily supplies the toast native module: each get() call builds a new ToastViewModule on the
 * React application context given at construction.
 */
package com.lantanex.app.lanlan.view;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class ToastModuleProvider implements Provider<NativeModule> {
  final ViewPackage owner;
  final ReactApplicationContext reactContext;

  ToastModuleProvider(ViewPackage owner, ReactApplicationContext reactContext) {
      this.owner = owner;
      this.reactContext = reactContext;
  }

  public NativeModule get() {
      return new ToastViewModule(this.reactContext);
  }
}
