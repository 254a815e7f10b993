/*
 * Supplies the native module for AppInitPackage: each get call builds a new AppInitModule from the
 * stored React context, so the module is made only when requested.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class AppInitModuleProvider implements Provider<NativeModule> {
    final AppInitPackage owner;
    final ReactApplicationContext reactContext;

    AppInitModuleProvider(AppInitPackage pack, ReactApplicationContext reactApplicationContext) {
        owner = pack;
        reactContext = reactApplicationContext;
    }

    @Override
    public NativeModule get() {
        return new AppInitModule(reactContext);
    }
}
