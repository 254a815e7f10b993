/*
 * Bridges a playback callback to a React promise, resolving 1 for true and 0 for false; a null
 * result throws NullPointerException on unboxing.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;
import com.tormevex.app.client.modules.AudioPlayerManager;

class MicToggleCallback implements AudioPlayerManager.PlaybackCallback {
    final MediaModule module;
    final Promise promise;


    MicToggleCallback(MediaModule mediaModule, Promise promise1) {
        module = mediaModule;
        promise = promise1;

    }

    @Override
    public void onResult(Boolean result) {
        promise.resolve(result ? 1 : 0);
    }
}
