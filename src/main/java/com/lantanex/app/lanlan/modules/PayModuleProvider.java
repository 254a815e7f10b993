/*
 * Factory that PayPackage hands to React Native so that PayModule is built on demand from the
 * stored context.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class PayModuleProvider implements Provider<NativeModule> {
    final PayPackage owner;
    final ReactApplicationContext context;

    PayModuleProvider(PayPackage pack, ReactApplicationContext con) {
        owner = pack;
        context = con;
    }

    @Override
    public NativeModule get() {
        // Each get() call builds a new PayModule.
        return new PayModule(context);
    }
}
