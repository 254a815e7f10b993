/*
 * Starts the shared recorder with the given path and maps its boolean result onto the promise:
 * resolve 0 on true, reject with code "-1" on false.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;
import com.tormevex.app.client.modules.AudioRecorderManager;

class StartRecordingTask implements Runnable {
    final RecorderModule module;
    final String path;
    final Promise promise;

    StartRecordingTask(RecorderModule module, String path, Promise promise) {
        this.module = module;
        this.path = path;
        this.promise = promise;
    }

    public void run() {
        boolean result = AudioRecorderManager.getInstance().startRecording(path);
        if (result) {
            this.promise.resolve(0);
        } else {
            this.promise.reject("-1", "录音失败");
        }
    }

}
