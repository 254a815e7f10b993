/*
 * Supplies IMManagerModule to the lazy React package; each get call builds a new module from the
 * stored application context.
 */
package com.lantanex.app.lanlan.im;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class ModuleProvider implements Provider<NativeModule> {
    final IMManagerPackage pkg;
    final ReactApplicationContext context;

    ModuleProvider(IMManagerPackage pkg, ReactApplicationContext context) {
        this.pkg = pkg;
        this.context = context;
    }

    @Override
    public NativeModule get() {
        return new IMManagerModule(context);
    }
}
