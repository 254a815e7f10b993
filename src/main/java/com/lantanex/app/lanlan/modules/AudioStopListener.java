/*
 * Turns a playback callback result into an "onAudioStop" event sent through AudioManagerModule.
 */
package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tormevex.app.client.modules.AudioPlayerManager.PlaybackCallback;

class AudioStopListener implements PlaybackCallback {
    final AudioManagerModule module;

    AudioStopListener(AudioManagerModule module) {
        this.module = module;
    }

    @Override
    public void onResult(Boolean value) {
        WritableMap stopMap = Arguments.createMap();
        // true maps to state 1 and false to -2, so JavaScript listeners get a nonzero code either
        // way.
        int stopState = value ? 1 : -2;
        stopMap.putInt("state", stopState);
        module.sendAudioEvent("onAudioStop", stopMap);
    }
}
