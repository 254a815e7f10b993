/*
 * Measures the flashAnimZips folder under the download root with FlashDownloader.getDirSize and
 * resolves a map holding size. Every branch resolves and none rejects, so any failure is reported
 * as size 0.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.io.File;

class FlashZipSizeRunnable implements Runnable {
    final FlashDownloader downloader;
    final Promise promise;

    FlashZipSizeRunnable(FlashDownloader downloader, Promise promise) {
        this.downloader = downloader;
        this.promise = promise;
    }

    @Override
    public void run() {
        try {
            String path = app.download.DownloadRoot.path(downloader.getReactApplicationContext()) + "/flashAnimZips";
            if (path != null) {
                long size = FlashDownloader.getDirSize(new File(path));
                WritableMap map = Arguments.createMap();
                // The long from getDirSize goes in as a double because WritableMap offers
                // putDouble but no long setter.
                map.putDouble("size", size);
                promise.resolve(map);
            } else {
                WritableMap map = Arguments.createMap();
                map.putDouble("size", 0);
                promise.resolve(map);
            }
        } catch (Exception e) {
            WritableMap map = Arguments.createMap();
            map.putDouble("size", 0);
            promise.resolve(map);
        }
    }
}
