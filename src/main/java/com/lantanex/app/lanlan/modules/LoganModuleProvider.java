/*
 * Supplies LoganModule instances for LoganPackage; the bridge calls get through this provider when
 * the module is first needed.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class LoganModuleProvider implements Provider<NativeModule> {
    final LoganPackage outer;
    final ReactApplicationContext context;

    LoganModuleProvider(LoganPackage outer, ReactApplicationContext context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public NativeModule get() {
        return new LoganModule(context);
    }
}
