/*
 * Hosts a ResizableVideoView that fills this frame, and keeps its playback in step with React
 * props, the host lifecycle and a progress loop. Props arrive through the public setters. The
 * VideoView's prepared, completion and error callbacks and the progress handler report back to JS
 * through eventEmitter. The package-private fields are shared with PlaybackProgressHandler and
 * PreparedNotifier, and each path checks whether release() has set videoView to null. Volume and
 * looping are cached because the MediaPlayer exists only after onPrepared, which reapplies them.
 */
package com.lantanex.app.lanlan.mediaplayer;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.ThemedReactContext;

class MediaPlayerView extends FrameLayout implements LifecycleEventListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Message code for the progress loop. PlaybackProgressHandler checks the same literal value,
     * so the two must change together.
     */
    private static final int PROGRESS_MSG = 12580;
    ResizableVideoView videoView;
    /**
     * Playback position in ms to restore on the next host resume; -1 means there is nothing to
     * restore.
     */
    int lastPosition = -1;
    boolean paused = false;
    /**
     * Set once the load event has been sent for the current preparation; onPrepared resets it.
     */
    boolean prepared = false;
    final VideoEventEmitter eventEmitter;
    private MediaPlayer mediaPlayer;
    private boolean looping = false;
    private float volume = 1.0f;
    private boolean progressScheduled = false;
    /**
     * The first onHostResume after the listener is registered is ignored; later ones restore the
     * position and restart playback.
     */
    private boolean skipNextResume = true;
    private final Handler progressHandler = new PlaybackProgressHandler(this);
    private final ThemedReactContext reactContext;

    public MediaPlayerView(ThemedReactContext context) {
        super(context);
        reactContext = context;
        eventEmitter = new VideoEventEmitter(reactContext);
        createVideoView();
        reactContext.addLifecycleEventListener(this);
    }

    /**
     * React assigns the view tag through setId. Until then, events go to View.NO_ID, so the
     * emitter must receive the tag here.
     */
    @Override
    public void setId(int id) {
        super.setId(id);
        eventEmitter.setViewId(id);
    }

    /**
     * The flag keeps a single chain of progress messages. Without it, a second call would start a
     * parallel self-reposting chain.
     */
    private void scheduleProgress() {
        if (progressScheduled) {
            return;
        }
        progressScheduled = true;
        progressHandler.sendEmptyMessage(PROGRESS_MSG);
    }

    private void cancelProgress() {
        progressScheduled = false;
        progressHandler.removeMessages(PROGRESS_MSG);
    }

    private void startPlayback() {
        if (videoView != null) {
            videoView.start();
            paused = false;
            scheduleProgress();
        }
    }

    private void createVideoView() {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        videoView = new ResizableVideoView(reactContext);
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setLayoutParams(layoutParams);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);

        addView(videoView);
    }

    /**
     * Can run twice, from onDropViewInstance and onHostDestroy; the second call skips the video
     * part because videoView is already null.
     */
    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        reactContext.removeLifecycleEventListener(this);
        cancelProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        eventEmitter.sendEnd();
    }

    /**
     * Returning true marks the error as handled, so no onCompletion and no onVideoEnd follow it.
     * Only the what code reaches JS.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("MediaPlayerView", "onError" + what + "___" + extra);
        eventEmitter.sendError(String.valueOf(what));
        return true;
    }

    /**
     * Saves the position and pauses without setting paused, so onHostResume knows it should
     * restart playback.
     */
    @Override
    public void onHostPause() {
        if (videoView != null) {
            lastPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        cancelProgress();
    }

    /**
     * Example: if the app was backgrounded at 42000 ms and the user had not paused, this seeks to
     * 42000, clears lastPosition and restarts playback with the progress loop.
     */
    @Override
    public void onHostResume() {
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        if (videoView != null) {
            if (0 <= lastPosition) {
                videoView.seekTo(lastPosition);
                lastPosition = -1;
            }
            if (!paused) {
                startPlayback();
            }
        }
    }

    public void pause() {
        if (videoView != null) {
            lastPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        cancelProgress();
        paused = true;
    }

    @Override
    public void onHostDestroy() {
        release();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setResizeMode(final String resizeModeOrdinalString) {
    }

    public void setPaused(boolean paused) {
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        if (videoView != null) {
            if (this.paused) {
                pause();
            } else {
                startPlayback();
            }
        }
    }

    public void setVideoSource(String uriString, int videoWidth, int videoHeight) {
        if (videoView != null) {
            videoView.setVideoSource(uriString, videoWidth, videoHeight);
            if (!paused) {
                startPlayback();
            }
        }
    }

    /**
     * Muting overwrites the cached volume with 0 or 1, so after volume 0.4, muting and then
     * unmuting leaves the volume at 1.0.
     */
    public void setMuted(boolean muted) {
        if (muted) {
            volume = 0;
        } else {
            volume = 1.0f;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Each prepared source brings a new MediaPlayer, so volume and looping are reapplied here.
     * Clearing prepared lets the first notifier to run send the load event: the 500 ms fallback or
     * the 100 ms one posted on info code 3.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = false;
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnInfoListener(new RenderStartListener(this));
        notifyPreparedDelayed(500);
    }

    void notifyPreparedDelayed(int delayMillis) {
        new Handler().postDelayed(
                new PreparedNotifier(this),
                delayMillis);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(this.volume, this.volume);
        }
    }

    public void seekTo(int msec) {
        if (videoView != null) {
            lastPosition = msec;
            videoView.seekTo(msec);
        }
    }
}
