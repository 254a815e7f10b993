/*
 * Supplies UmengShareModule instances for UmengSharePackage; the bridge calls get through this
 * provider when the module is first needed.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class UmengShareModuleProvider implements Provider<NativeModule> {
    final UmengSharePackage outer;
    final ReactApplicationContext context;

    UmengShareModuleProvider(UmengSharePackage outer, ReactApplicationContext context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public NativeModule get() {
        return new UmengShareModule(context);
    }
}
