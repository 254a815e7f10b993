package com.tormevex.app.client.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * A single shared MediaPlayer handles all playback. Each new play() replaces the previous
 * callback.
 */
public class AudioPlayerManager {
    private static final String TAG = "MediaUtil";
    AudioManager audioManager;
    PlaybackCallback callback;
    AudioManager.OnAudioFocusChangeListener focusListener;
    MediaPlayer player = new MediaPlayer();
    PhoneCallReceiver phoneCallReceiver;

    private static AudioPlayerManager INSTANCE = new AudioPlayerManager();
    private AudioPlayerManager() {
        this.player.setOnCompletionListener(new CompletionListener(this));
        this.player.setOnPreparedListener(new PreparedListener(this));
    }

    public static AudioPlayerManager getInstance(){
        return INSTANCE;
    }

    /**
     * Pausing counts as an unsuccessful result for the pending callback, which is then cleared.
     */
    final void pausePlayback() {
        if(AudioPlayerManager.this.player != null && AudioPlayerManager.this.player.isPlaying()) {
            AudioPlayerManager.this.player.pause();
        }

        if(AudioPlayerManager.this.callback != null) {
            AudioPlayerManager.this.callback.onResult(false);
            AudioPlayerManager.this.callback = null;
        }

    }

    public void stopPlayback() {
        if (this.player != null && AudioPlayerManager.this.player.isPlaying()) {
            AudioPlayerManager.this.player.stop();
        }
    }

    /**
     * An empty url returns silently without invoking the callback.
     */
    public void play(String url, Context context, PlaybackCallback callback) throws Exception {
        if(TextUtils.isEmpty(url)) {
            return ;
        }
        registerInterruptListeners(context);
        this.callback = callback;

        // reset is required before setDataSource so the player can be reused after an earlier
        // track.
        this.player.reset();
        this.player.setDataSource(url);
        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.player.prepareAsync();
    }
    private void registerInterruptListeners(Context context) {
        // A single receiver is registered and reused across plays. It unregisters itself only
        // after a call event arrives.
        if(this.phoneCallReceiver == null) {
            AudioPlayerManager.PhoneCallReceiver receiver = new AudioPlayerManager.PhoneCallReceiver();
            IntentFilter filter = new IntentFilter("android.intent.action.NEW_OUTGOING_CALL");
            filter.addAction("android.intent.action.PHONE_STATE");
            context.getApplicationContext().registerReceiver(receiver, filter);
            this.phoneCallReceiver = receiver;
        }
        if(this.audioManager == null) {
            this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }

        if(this.focusListener == null) {
            this.focusListener = new FocusListener(this);
        }

        this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public interface PlaybackCallback {
        void onResult(Boolean success);
    }

    class PhoneCallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any outgoing call, or an incoming call that starts ringing, pauses playback.
            if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                AudioPlayerManager.this.pausePlayback();
                context.unregisterReceiver(this);
                AudioPlayerManager.this.phoneCallReceiver = null;
            } else {
                String state = intent.getStringExtra("state");
                if(TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    AudioPlayerManager.this.pausePlayback();
                    context.unregisterReceiver(this);
                    AudioPlayerManager.this.phoneCallReceiver = null;
                }
            }

        }
    }
}
