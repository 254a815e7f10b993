/*
 * Supplies ILVBModule instances for lazy module loading; each get() call creates a new module
 * bound to the captured context.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

  class ILVBModuleProvider implements Provider<NativeModule> {
  final ILVBPackage pkg;
  final ReactApplicationContext context;
  ILVBModuleProvider(ILVBPackage pkg,ReactApplicationContext context){
    this.pkg = pkg;
    this.context = context;
  }

    @Override
    public NativeModule get() {
      return new ILVBModule(context);
    }
  }
