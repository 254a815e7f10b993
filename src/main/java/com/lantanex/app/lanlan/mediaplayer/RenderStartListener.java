/*
 * Once a source is prepared, posts an early load notification 100 ms after info code 3 and marks
 * that code as handled; other codes return false.
 */
package com.lantanex.app.lanlan.mediaplayer;

import android.media.MediaPlayer;

class RenderStartListener implements MediaPlayer.OnInfoListener {

    final private MediaPlayerView player;

    RenderStartListener(MediaPlayerView mediaPlayerView) {
        this.player = mediaPlayerView;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == 3) {
            player.notifyPreparedDelayed(100);
            return true;
        }
        return false;
    }
}
