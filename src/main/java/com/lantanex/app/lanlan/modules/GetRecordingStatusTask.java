/*
 * Stops the shared AudioRecorderManager recording and resolves the promise with the int that
 * stopRecording returns; RecorderModule.stopRecording runs it on the UI thread, and it has no
 * reject path.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;
import com.tormevex.app.client.modules.AudioRecorderManager;

class GetRecordingStatusTask implements Runnable {
    final RecorderModule module;
    final Promise promise;

    GetRecordingStatusTask(RecorderModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    public void run() {
        int result = AudioRecorderManager.getInstance().stopRecording();
        this.promise.resolve(result);
    }

}
