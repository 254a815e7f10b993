/*
 * Supplies ColorGrabber instances for the lazy package; get builds a new ColorGrabber from the
 * stored React context on every call, so any reuse of one instance is up to the caller.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class ColorGrabberProvider implements Provider<NativeModule> {
    final ColorGrabberPackage owner;
    final ReactApplicationContext context;

    ColorGrabberProvider(ColorGrabberPackage owner, ReactApplicationContext context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public NativeModule get() {
        return new ColorGrabber(this.context);
    }
}
