/*
 * Upload callback for LoganInitTask that resolves the task's promise with the integer status Logan
 * reports; the returned bytes are ignored.
 */
package com.lantanex.app.lanlan.modules;

import com.dianping.logan.SendLogCallback;

class LoganSendCallback implements SendLogCallback {
    final LoganInitTask task;

    LoganSendCallback(LoganInitTask task) {
        this.task = task;
    }

    @Override
    public void onLogUpload(int i, byte[] bytes) {
        task.promise.resolve(i);
    }
}
