/*
 * Download listener that, on completion, posts a FlashLoadRunnable carrying the success flag onto
 * the view, so the load and play retry runs on the UI thread.
 */
package com.lantanex.app.lanlan.flash.component;

import app.download.DownloadManager;

class FlashDownloadCallback implements DownloadManager.DownloadListener {
    final FlashView2 view;

    FlashDownloadCallback(FlashView2 v) {
        this.view = v;
    }

    @Override
    public void onComplete(boolean b) {
        view.post(new FlashLoadRunnable(this, b));
    }

    @Override
    public void onProgress(float v) {

    }

}
