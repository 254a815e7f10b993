/*
 * Sends the load event once per preparation, turns the black placeholder background transparent,
 * and reports the duration in milliseconds.
 */
package com.lantanex.app.lanlan.mediaplayer;

import android.graphics.Color;

class PreparedNotifier implements Runnable {

    final private MediaPlayerView player;

    PreparedNotifier(MediaPlayerView mediaPlayerView) {
        this.player = mediaPlayerView;
    }

    @Override
    public void run() {
        if (player.videoView != null) {
            // The prepared flag turns whichever of the two posted notifiers runs later into a
            // no-op.
            if (player.prepared) {
                return;
            }
            player.prepared = true;
            player.videoView.setBackgroundColor(Color.TRANSPARENT);
            player.eventEmitter.sendLoad((double) player.videoView.getDuration());
        }
    }

}
