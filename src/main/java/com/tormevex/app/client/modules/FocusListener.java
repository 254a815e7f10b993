package com.tormevex.app.client.modules;

import android.media.AudioManager;
import android.util.Log;

/**
 * Pauses on any focus change other than AUDIOFOCUS_GAIN (value 1), including transient losses.
 */
class FocusListener implements AudioManager.OnAudioFocusChangeListener {

    final AudioPlayerManager owner;

    FocusListener(AudioPlayerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("MediaUtil", "focusChange:" + focusChange);
        if(focusChange != 1) {
            owner.pausePlayback();
        }

    }
}
