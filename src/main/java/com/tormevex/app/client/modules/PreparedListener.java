package com.tormevex.app.client.modules;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Playback starts only here, because play() uses prepareAsync.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

    final AudioPlayerManager owner;

    PreparedListener(AudioPlayerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.i("MediaUtil", "Prepared完成");
        if(owner.player != null) {
            owner.player.start();
        }

    }
}
