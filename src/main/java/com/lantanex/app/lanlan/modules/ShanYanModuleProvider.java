/*
 * Supplies ShanYanModule instances for lazy module loading; each get() call builds a new module
 * bound to the captured context.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

  class ShanYanModuleProvider implements Provider<NativeModule> {
  final ShanYanPackage pkg;
  final ReactApplicationContext context;
  ShanYanModuleProvider(ShanYanPackage pkg,ReactApplicationContext context){
    this.pkg = pkg;
    this.context = context;
  }

    @Override
    public NativeModule get() {
      return new ShanYanModule(context);
    }
  }
