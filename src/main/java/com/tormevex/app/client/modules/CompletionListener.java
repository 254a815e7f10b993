package com.tormevex.app.client.modules;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Runs when playback ends. It reports success once and then clears the callback so a later pause
 * cannot report again.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPlayerManager owner;

    CompletionListener(AudioPlayerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.i("MediaUtil", "播放完成");
        if(owner.callback != null) {
            owner.callback.onResult(true);
            owner.callback = null;
        }

        if(owner.focusListener != null) {
            // Gives audio focus back once playback has finished.
            owner.audioManager.abandonAudioFocus(owner.focusListener);
        }

    }
}
