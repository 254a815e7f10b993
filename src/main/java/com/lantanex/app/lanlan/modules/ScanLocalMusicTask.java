package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;

/**
 * Scans the given path on whatever thread runs it and resolves the promise with the result list.
 */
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
        ReadableArray list = module.scanLocalMusic(path);
        // Assumes the scan never returns null; a null list would throw here and leave the promise
        // unresolved.
        Log.i("LocalMusic", "WritableArray---"+list.size());
        promise.resolve(list);
    }
}
