/*
 * Supplies RecorderModule instances to MediaRecorderPackage's lazy loading; each get() call builds
 * a new module bound to the captured context.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

  class RecorderModuleProvider implements Provider<NativeModule> {
  final MediaRecorderPackage pkg;
  final ReactApplicationContext context;
  RecorderModuleProvider(MediaRecorderPackage pkg,ReactApplicationContext context){
    this.pkg = pkg;
    this.context = context;
  }

    @Override
    public NativeModule get() {
      return new RecorderModule(context);
    }
  }
