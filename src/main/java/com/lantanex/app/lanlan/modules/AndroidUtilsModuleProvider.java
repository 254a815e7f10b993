/*
 * Supplies AndroidUtilsModule instances for AndroidUtilsPackage: the package hands this provider
 * to the React Native bridge, which calls get when the module is first needed.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class AndroidUtilsModuleProvider implements Provider<NativeModule> {
    final AndroidUtilsPackage outer;
    final ReactApplicationContext context;

    AndroidUtilsModuleProvider(AndroidUtilsPackage outer, ReactApplicationContext context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public NativeModule get() {
        return new AndroidUtilsModule(context);
    }
}
