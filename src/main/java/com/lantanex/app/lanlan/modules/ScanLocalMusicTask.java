/*
 * Runnable that scans for local music under the given path through
 * LocalMusicModule.scanLocalMusic, logs the result count and resolves the promise with the array.
 * Any exception rejects the promise with code "-1".
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;

class ScanLocalMusicTask implements Runnable {
    final LocalMusicModule module;
    final String path;
    final Promise promise;

    ScanLocalMusicTask(LocalMusicModule module, String path, Promise promise) {
        this.module = module;

        this.path = path;
        this.promise = promise;
    }

    @Override
    public void run() {
        try {
            ReadableArray list = module.scanLocalMusic(path);
            // list.size() sits inside the try, so a null result is rejected as well instead of
            // escaping the runnable.
            Log.i("LocalMusic", "WritableArray---"+list.size());
            promise.resolve(list);
        } catch (Exception e) {
            // A failed media query, e.g. without storage permission, rejects the promise.
            promise.reject("-1", e);
        }
    }
}
