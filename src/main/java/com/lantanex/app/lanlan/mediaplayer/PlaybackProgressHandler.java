/*
 * Drives the progress loop. Every 250 ms, while the view has a video and is not paused, it stores
 * the position in lastPosition and sends it to JS.
 */
package com.lantanex.app.lanlan.mediaplayer;

import android.os.Handler;
import android.os.Message;

class PlaybackProgressHandler extends Handler {

    PlaybackProgressHandler(MediaPlayerView mediaPlayerView) {
        super();
        this.player = mediaPlayerView;
    }

    private final MediaPlayerView player;

    @Override
    public void handleMessage(Message message) {
        // The loop stops by not reposting once the view is paused or released. The value 12580
        // must equal MediaPlayerView.PROGRESS_MSG.
        if (message.what == 12580 && player.videoView != null && !player.paused) {
            int position = player.videoView.getCurrentPosition();
            player.lastPosition = position;
            player.eventEmitter.sendProgress((double) position);
            sendMessageDelayed(obtainMessage(12580), 250L);
        }
    }
}
