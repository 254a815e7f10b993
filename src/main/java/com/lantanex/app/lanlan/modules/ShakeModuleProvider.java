/*
 * Builds a new ShakeModule on the stored ReactApplicationContext each time get() is called.
 * ShakePackage passes this provider to a lazy module spec, so construction waits until React
 * Native asks for the module.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class ShakeModuleProvider implements Provider<NativeModule> {
    final ShakePackage shakePackage;
    final ReactApplicationContext context;

    ShakeModuleProvider(ShakePackage shakePackage, ReactApplicationContext context) {
        this.shakePackage = shakePackage;
        this.context = context;
    }

    @Override
    public NativeModule get() {
        return new ShakeModule(context);
    }
}
