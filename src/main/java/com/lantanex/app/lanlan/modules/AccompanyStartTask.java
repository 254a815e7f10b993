/*
 * Starts accompaniment mixing for the module when run and resolves the promise with the engine's
 * return code, or with 3 if there is no engine. On code 0 it mutes local audio and records the
 * file, loop flag, loop count and playing state on the module, where AccompanyStopTask later reads
 * them.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class AccompanyStartTask implements Runnable {
    final String filePath;
    final Promise promise;
    final ILVBModule module;
    final boolean loop;
    final int loopCount;


    AccompanyStartTask(ILVBModule module, Promise promise, String filePath, boolean loopback, int loopCount) {
        this.module = module;
        this.promise = promise;
        this.filePath = filePath;
        this.loop = loopback;
        this.loopCount = loopCount;
    }

    @Override
    public void run() {
        if (module.mAgManager.getEngine() == null) {
            promise.resolve(3);
            return;
        }

        // the second flag is the inverse of the loopback setting
        int code = module.mAgManager.startMixing(filePath, !loop, !module.m_bMicEnable, loopCount);
        if (code == 0) {
            module.mAgManager.muteLocalAudio(true);
            module.mMixingLoopback = loop;
            module.mAccompanyFilePath = filePath;
            module.mAccompanyPlaying = true;
            module.mAccompanyLoopCount = loopCount;
        }

        promise.resolve(code);
    }

}
