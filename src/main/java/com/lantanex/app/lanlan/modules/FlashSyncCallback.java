package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

/**
 * Resolves the sync result as a boolean; progress updates are ignored.
 */
class FlashSyncCallback implements f.o.a.k_2.a_2 {
    final FlashDownloader downloader;
    final Promise promise;

    FlashSyncCallback(FlashDownloader downloader, Promise promise) {
        this.downloader = downloader;
        this.promise = promise;
    }

    @Override
    public void a(boolean suc) {
        promise.resolve(suc);
    }

    @Override
    public void a(float progress) {

    }
}
