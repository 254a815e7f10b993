/*
 * Download listener for FlashView: on completion it clears the view's pending-listener field and
 * runs a ViewLoadRunnable on the UI thread with the success flag.
 */
package com.lantanex.app.lanlan.flash.component;

import com.facebook.react.bridge.UiThreadUtil;

import app.download.DownloadManager;

class ViewDownloadCallback implements DownloadManager.DownloadListener {
    final FlashView view;
    ViewDownloadCallback(FlashView view){
        this.view = view;
    }
    @Override
    public void onComplete(boolean b) {
        // Cleared before the retry so onHostDestroy and setFlashName no longer try to unregister a
        // finished download.
        view.downloadCallback = null;
        UiThreadUtil.runOnUiThread(new ViewLoadRunnable(this,b));
    }

    @Override
    public void onProgress(float v) {

    }
}
