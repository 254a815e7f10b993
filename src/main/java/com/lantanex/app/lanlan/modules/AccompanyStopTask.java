/*
 * Stops accompaniment mixing when run, resolving 3 without an engine, and 0 without calling the
 * engine when no accompaniment file is recorded. On success it passes the mic-enable flag to
 * muteLocalAudio and clears the file path and playing flag.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class AccompanyStopTask implements Runnable {
    final Promise promise;
    final ILVBModule module;


    AccompanyStopTask(ILVBModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {
        if (module.mAgManager.getEngine() == null) {
            promise.resolve(3);
            return;
        }

        if (module.mAccompanyFilePath == null) {
            promise.resolve(0);
            return;
        }

        int code = module.mAgManager.stopMixing();
        if (code == 0) {
            module.mAgManager.muteLocalAudio(module.m_bMicEnable);
            module.mAccompanyFilePath = null;
            module.mAccompanyPlaying = false;
        }

        promise.resolve(code);
    }
}
