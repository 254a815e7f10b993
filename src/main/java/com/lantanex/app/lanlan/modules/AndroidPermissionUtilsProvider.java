/*
 * Supplies `AndroidPermissionUtilsModule` instances to the lazy spec built in
 * `AndroidPermissionUtilsPackage`. It keeps the package and context given at construction, and
 * each `get` builds a fresh module.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class AndroidPermissionUtilsProvider implements Provider<NativeModule> {
    final AndroidPermissionUtilsPackage pkg;
    final ReactApplicationContext context;

    AndroidPermissionUtilsProvider(AndroidPermissionUtilsPackage permissionUtilsPackage, ReactApplicationContext reactContext) {
        this.pkg = permissionUtilsPackage;
        this.context = reactContext;
    }

    @Override
    public NativeModule get() {
        // A new module is built on every call, always bound to the context captured at
        // construction.
        return new AndroidPermissionUtilsModule(context);
    }
}
