/*
 * Download listener for FlashSurfaceView that posts a SurfaceLoadRunnable carrying the success
 * flag onto the view, so the retry runs on the UI thread.
 */
package com.lantanex.app.lanlan.flash.component;

import app.download.DownloadManager;

class SurfaceDownloadCallback implements DownloadManager.DownloadListener {
    final FlashSurfaceView view;
    SurfaceDownloadCallback(FlashSurfaceView v){
        this.view = v;
    }

    @Override
    public void onComplete(boolean b) {
        view.post(new SurfaceLoadRunnable(this,b));
    }

    @Override
    public void onProgress(float v) {

    }

}
