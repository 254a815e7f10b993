/*
 * Preloads an effect under the given id for preloadEffect, with the same path handling as
 * PlayEffectTask: 3 without an engine, otherwise the name mapping and the emulator-only path
 * conversion, and the promise gets preloadEffect's return value as is.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

import com.lantanex.app.lanlan.lifecycle.EmulatorDetector;

class PreloadEffectTask implements Runnable {

    final Promise promise;
    final ILVBModule module;
    final String filePath;
    final int soundId;

    PreloadEffectTask(final ILVBModule module, Promise promise, String filePath, int soundId) {

        this.module = module;
        this.promise = promise;
        this.filePath = filePath;
        this.soundId = soundId;
    }

    @Override
    public void run() {

        if (this.module.mAgManager.getEngine() == null) {
            this.promise.resolve(3);
            return;
        }

        String name = this.module.replaceSourceName(this.filePath);
        String filePath = name;
        if (EmulatorDetector.isEmulator(this.module.mContext)) {
            filePath = ILVBModule.convertFilePath(name);
        }

        int ret = this.module.mAgManager.getEngine().getAudioEffectManager().preloadEffect(this.soundId, filePath);
        this.promise.resolve(ret);
    }
}
