/*
 * Lazy factory handed to React Native: each get() call builds a fresh ZMCertModule bound to the
 * context captured at construction.
 */
package com.lantanex.app.lanlan.libzm;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class ZMCertModuleProvider implements Provider<NativeModule> {
  final ZMCertPackage packageRef;
  final ReactApplicationContext context;

  ZMCertModuleProvider(ZMCertPackage packageRef, ReactApplicationContext context) {
    this.packageRef = packageRef;
    this.context = context;
  }

  public NativeModule get() {
    return new ZMCertModule(context);
  }
}
