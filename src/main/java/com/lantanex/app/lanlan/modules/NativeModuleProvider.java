/*
 * Hands out ConfModule instances on demand: each get() builds a new ConfModule on the context
 * given at construction, so two calls yield two separate modules, while the owner is only stored.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class NativeModuleProvider implements Provider<NativeModule> {
    final ConfModulePackage owner;

    NativeModuleProvider(ConfModulePackage owner, ReactApplicationContext context) {
        this.owner = owner;
        this.context = context;
    }

    final ReactApplicationContext context;

    @Override
    public NativeModule get() {
        return new ConfModule(this.context);
    }
}
