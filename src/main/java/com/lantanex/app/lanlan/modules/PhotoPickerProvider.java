/*
 * Supplies PhotoPickerModules for the lazy package; each get call builds a new instance from the
 * stored React context.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class PhotoPickerProvider implements Provider<NativeModule> {
    final PhotoPickerPackage factory;
    final ReactApplicationContext context;

    PhotoPickerProvider(PhotoPickerPackage factory, ReactApplicationContext context) {
        this.factory = factory;
        this.context = context;
    }

    @Override
    public NativeModule get() {
        return new PhotoPickerModules(context);
    }
}
