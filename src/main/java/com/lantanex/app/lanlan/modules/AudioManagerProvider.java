package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import javax.inject.Provider;

class AudioManagerProvider implements Provider<NativeModule> {
    final AudioManagerPackage2 owner;
    final ReactApplicationContext reactContext;

    AudioManagerProvider(AudioManagerPackage2 audioManagerPackage2, ReactApplicationContext reactApplicationContext) {
        owner = audioManagerPackage2;
        reactContext = reactApplicationContext;
    }

    @Override
    public NativeModule get() {
        return new AppInitModule(reactContext);
    }
}
