/*
 * Builds a new CrashModule on the stored ReactApplicationContext each time get() is called.
 * CrashPackage passes this provider to a lazy module spec, so construction waits until React
 * Native asks for the module.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class CrashModuleProvider implements Provider<NativeModule> {
    final CrashPackage crashPackage;
    final ReactApplicationContext context;

    CrashModuleProvider(CrashPackage crashPackage, ReactApplicationContext context) {
        this.crashPackage = crashPackage;
        this.context = context;
    }

    @Override
    public NativeModule get() {
        return new CrashModule(context);
    }
}
