/*
 * Supplies SchemeDataPackage's lazy spec with a new SchemeDataModule, built on the stored React
 * context, each time get is called.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class SchemeDataModuleProvider implements Provider<NativeModule> {

    final SchemeDataPackage owner;
    final ReactApplicationContext context;

    SchemeDataModuleProvider(SchemeDataPackage owner, ReactApplicationContext context) {
        this.owner = owner;
        this.context = context;
    }


    @Override
    public NativeModule get() {
        return new SchemeDataModule(context);
    }
}
