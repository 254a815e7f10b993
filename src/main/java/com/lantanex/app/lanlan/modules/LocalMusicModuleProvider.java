/*
 * Supplies LocalMusicModule instances for LocalMusicPackage; the bridge calls get through this
 * provider when the module is first needed.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class LocalMusicModuleProvider implements Provider<NativeModule> {
    final LocalMusicPackage outer;
    final ReactApplicationContext context;

    LocalMusicModuleProvider(LocalMusicPackage outer, ReactApplicationContext context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public NativeModule get() {
        return new LocalMusicModule(context);
    }
}
