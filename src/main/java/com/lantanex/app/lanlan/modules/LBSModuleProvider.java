/*
 * Supplies LBSModule instances for lazy module loading; each get() call creates a new module bound
 * to the captured context.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

  class LBSModuleProvider implements Provider<NativeModule> {
  final LBSPackage pkg;
  final ReactApplicationContext context;
  LBSModuleProvider(LBSPackage pkg,ReactApplicationContext context){
    this.pkg = pkg;
    this.context = context;
  }

    @Override
    public NativeModule get() {
      return new LBSModule(context);
    }
  }
