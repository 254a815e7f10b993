/*
 * Settles a sound-download promise that it reaches through SoundMessageFindCallback's own task
 * field. Each outcome is logged with the message id and path. An error rejects with "-1" and the
 * SDK description, and success resolves 0.
 */
package com.lantanex.app.lanlan.im;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;

class DownloadSoundCallback implements V2TIMDownloadCallback {

    final SoundMessageFindCallback task;

    DownloadSoundCallback(SoundMessageFindCallback task) {
        this.task = task;
    }

    @Override
    public void onError(int i, String s) {
        task.task.module.logIMStep("downloadSound onError code = " + i + " desc = " + s + " msgId = " + task.task.msgId + " path = " + task.task.path);
        task.task.promise.reject("-1", s);
    }

    @Override
    public void onSuccess() {
        task.task.module.logIMStep("downloadSound onSuccess msgId = " + task.task.msgId + " path = " + task.task.path);
        task.task.promise.resolve(0);
    }

    /**
     * Progress reports are ignored, so the promise settles only on error or success.
     */
    @Override
    public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {

    }
}
