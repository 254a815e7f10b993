/*
 * Supplies AnalyticsModule instances for React Native's lazy module loading; each get() call
 * builds a new module bound to the application context captured when the provider was made.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

  class AnalyticsModuleProvider implements Provider<NativeModule> {
  final AnalyticsPackage pkg;
  final ReactApplicationContext context;
  AnalyticsModuleProvider(AnalyticsPackage pkg,ReactApplicationContext context){
    this.pkg = pkg;
    this.context = context;
  }
    @Override
    public NativeModule get() {
      return new AnalyticsModule(context);
    }
  }
