/*
 * Resolves promise with the success flag passed to onComplete, so a failed download resolves false
 * instead of rejecting. onProgress ignores every progress update.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

class FlashSyncCallback implements app.download.DownloadManager.DownloadListener {
    final FlashDownloader downloader;
    final Promise promise;

    FlashSyncCallback(FlashDownloader downloader, Promise promise) {
        this.downloader = downloader;
        this.promise = promise;
    }

    @Override
    public void onComplete(boolean suc) {
        promise.resolve(suc);
    }

    @Override
    public void onProgress(float progress) {

    }
}
