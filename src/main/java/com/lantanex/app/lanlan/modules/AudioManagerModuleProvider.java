/*
 * Factory that the lazy package calls to build AudioManagerModule on demand from the stored
 * context.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class AudioManagerModuleProvider implements Provider<NativeModule> {
    final AudioManagerPackage owner;
    final ReactApplicationContext context;

    AudioManagerModuleProvider(AudioManagerPackage pack, ReactApplicationContext con) {
        owner = pack;
        context = con;
    }

    @Override
    public NativeModule get() {
        // Each get() call builds a new module instance, and nothing is cached here.
        return new AudioManagerModule(context);
    }
}
