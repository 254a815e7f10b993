/*
 * Wraps one RTC engine for the app. It creates the engine once and tracks the joined channel, uid,
 * client role, mute flags and audio-mixing state, then reapplies that state whenever audio is
 * turned back on or the channel is rejoined. Join and leave requests are paired with engine
 * callbacks through two single-permit semaphores: a caller takes a permit before asking the
 * engine, and the join, leave or error callback hands it back, so a second acquire waits for the
 * engine's answer. As the engine's event handler it forwards each callback to the registered
 * listeners, some after updating its own state. Phone-call and audio-focus listeners toggle audio,
 * and a push URL plus a map of transcoding users drive live publishing once the client is a
 * broadcaster in a channel.
 */
package com.lantanex.app.lanlan.agora;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.UiThreadUtil;

import com.lantanex.app.lanlan.R;
import com.lantanex.app.lanlan.lifecycle.EmulatorDetector;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * init passes this manager to RtcEngine.create as the event handler, so the engine invokes the
 * overrides below; getInstance hands out the one shared instance.
 */
public class RtcEngineManager extends IRtcEngineEventHandler {

    private static final String TAG = "f";

    /**
     * Set in onJoinChannelSuccess and cleared in onLeaveChannel, neither of which happens while
     * switchingChannel is set; null means not in a channel, which makes leaveChannel return 0 and
     * rejoinChannel only change the scenario.
     */
    private String channelName = null;

    /**
     * Local uid from the last recorded join, or -1 outside a channel; rejoinChannel joins again
     * with it and publishIfReady adds it as a transcoding user.
     */
    private int uid = -1;

    /**
     * Turns audio off when a call starts ringing and back on a second after the phone returns to
     * idle.
     */
    class CallStateReceiver extends BroadcastReceiver {

        final RtcEngineManager manager = RtcEngineManager.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Outgoing-call broadcasts are ignored; only phone-state changes, which carry
            // EXTRA_STATE, reach the checks below.
            if (!action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) { // 非呼出
                String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                // States other than ringing and idle, such as off-hook, change nothing, so audio
                // stays as the ringing step left it.
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                    // 电话铃声响起
                    disableAudio();
                } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                    // 电话离开
                    new Handler().postDelayed(new ResumeSecondTask(this), 1000);
                }
            }
        }
    }

    /**
     * Only the keys matter and the value is always 0; a concurrent map lets engine callbacks
     * iterate while listeners are added or removed elsewhere, and a listener is held once however
     * often it is added.
     */
    private final ConcurrentHashMap<IRtcEngineEventHandler, Integer> listeners = new ConcurrentHashMap<>();

    /**
     * Static and shared through the single instance; most methods return early or with an error
     * code while it is null, as it is before init or after a failed create.
     */
    private static RtcEngine engine;

    /**
     * Keyed by uid, so adding the same uid again replaces its entry; the whole map is handed to
     * the engine on each change while publishing.
     */
    Map<Integer, LiveTranscoding.TranscodingUser> transcodingUsers = new HashMap<>();

    /**
     * Created lazily by ensureTranscodingConfig; publishIfReady creates it before setting
     * publishing, so it is non-null whenever the add and remove methods reach the engine.
     */
    private LiveTranscoding liveTranscoding;

    /**
     * Role last accepted by the engine in setClientRole; isBroadcaster compares it with the
     * broadcaster constant.
     */
    private int clientRole;

    /**
     * Push URL for the transcoded stream; publishIfReady starts nothing while it is null.
     */
    private String publishUrl = null;

    /**
     * True once addPublishStreamUrl has been called for publishUrl, false again after
     * removePublishUrl; while false, transcoding user changes only update the map and reach the
     * engine at the next publish.
     */
    Boolean publishing = false;

    /**
     * URL of a second push made without transcoding, independent of publishing and the transcoding
     * map.
     */
    private String singlePublishUrl = null;

    /**
     * Fair single-permit semaphore for joins: joinChannel and rejoinChannel take it before the
     * engine call, and onJoinChannelSuccess or onError returns it, so a second tryAcquire waits
     * until the engine answers or five seconds pass.
     */
    private Semaphore joinSemaphore = new Semaphore(1, true);

    /**
     * The same pattern for leaving: taken before engine.leaveChannel and returned by
     * onLeaveChannel or onError.
     */
    private Semaphore leaveSemaphore = new Semaphore(1, true);

    /**
     * Set when registration is attempted and cleared after unregistering; the null checks keep
     * register and unregister from running twice in a row.
     */
    private CallStateReceiver callReceiver = null;

    /**
     * Stored by init; the call receiver is registered on it and EmulatorDetector reads it.
     */
    private Context context;

    private AudioManager audioManager;

    /**
     * One listener object, so abandonAudioFocus in unregisterCallReceiver refers to the same
     * listener that registerCallReceiver passed to requestAudioFocus.
     */
    private AudioFocusListener focusListener = new AudioFocusListener();

    /**
     * Last local mute request the engine accepted, reapplied by enableAudio and rejoinChannel.
     */
    private boolean localMuted = false;

    /**
     * Last all-remote mute request the engine accepted, reapplied by enableAudio and
     * rejoinChannel.
     */
    private boolean remoteMuted = false;

    /**
     * Arguments of the last successful startMixing, kept so enableAudio and rejoinChannel can
     * start the same mixing again; a null path means there is nothing to restore.
     */
    private String mixingFilePath;
    private boolean mixingLoopback;
    private boolean mixingReplace;
    private int mixingCycle;
    /**
     * Position saved by disableAudio and rejoinChannel just before audio stops, then passed to
     * setAudioMixingPosition after the restart.
     */
    private int mixingPosition;
    /**
     * Lets a restarted mix be paused again at its old position.
     */
    private boolean mixingPaused = false;

    /**
     * Gaining focus turns audio back on a second later; a transient loss turns audio off.
     */
    class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        final RtcEngineManager manager = RtcEngineManager.this;

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "focusChange:" + focusChange);
            // Other focus changes, such as a permanent loss or a duck, are only logged.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                new Handler().postDelayed(new ResumeFirstTask(this), 1000);
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                disableAudio();
            }
        }
    }

    /**
     * Mirrors whether engine audio is on; enableAudio and disableAudio return at once when it
     * already matches and flip it only after the engine call returns 0.
     */
    private boolean audioEnabled = true;

    /**
     * True for the whole leave-and-join cycle of rejoinChannel; meanwhile joinChannel and
     * leaveChannel return 2017, and the join, leave and error callbacks keep channelName and uid
     * and skip listeners. Volatile so a write on one thread is seen by callbacks running on
     * another.
     */
    private volatile boolean switchingChannel = false;

    /**
     * Larger of the tx and rx values from the latest onNetworkQuality for uid 0, and
     * QUALITY_UNKNOWN until the first such report.
     */
    private int networkQuality = Constants.QUALITY_UNKNOWN;

    /**
     * Last scenario applied by setAudioScenario; -1 matches no case label, so the next call with
     * any case value applies its profile, and leaveChannel resets it to that.
     */
    private int scenario = -1;

    /**
     * The map always changes; the engine gets the updated user list only while publishing.
     */
    void removeTranscodingUser(int uid) {
        transcodingUsers.remove(uid);

        if (!publishing) {
            return;
        }

        liveTranscoding.setUsers(transcodingUsers);
        engine.setLiveTranscoding(liveTranscoding);
    }

    /**
     * Each user gets the same 16x16 box at the origin, audio channel 0 and z-order 0; like
     * removal, it reaches the engine only while publishing.
     */
    void addTranscodingUser(int uid) {
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = uid;
        user.audioChannel = 0;
        user.zOrder = 0;
        user.x = 0;
        user.y = 0;
        user.width = 16;
        user.height = 16;

        transcodingUsers.put(uid, user);

        if (!publishing) {
            return;
        }

        liveTranscoding.setUsers(transcodingUsers);
        engine.setLiveTranscoding(liveTranscoding);
    }

    /**
     * Starts the transcoded push only when the client is a broadcaster, is in a channel, has a
     * push URL and is not yet publishing; setClientRole and setPublishUrl both call it, so
     * whichever supplies the last missing condition starts the push.
     */
    void publishIfReady() {
        if (!isBroadcaster()) {
            return;
        }

        if (channelName == null) {
            return;
        }

        if (publishUrl == null) {
            return;
        }

        if (publishing) {
            return;
        }

        // Needed first because addTranscodingUser dereferences liveTranscoding once publishing is
        // true.
        ensureTranscodingConfig();
        // Set before adding the local uid so that addTranscodingUser sends the layout to the
        // engine at once instead of only storing it.
        publishing = true;
        addTranscodingUser(uid);
        engine.addPublishStreamUrl(publishUrl, true);
    }

    /**
     * Registers for outgoing-call and phone-state broadcasts and requests transient music focus;
     * repeat calls do nothing while callReceiver is set, and any exception is caught and ignored
     * with callReceiver left set.
     */
    void registerCallReceiver() {
        try {
            if (callReceiver == null) {
                callReceiver = new CallStateReceiver();
                IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
                filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                context.registerReceiver(callReceiver, filter);

                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Undoes registerCallReceiver with the same receiver and focus listener, then clears
     * callReceiver so registering works again; if unregistering throws, callReceiver stays set.
     */
    void unregisterCallReceiver() {
        try {
            if (callReceiver != null) {
                context.unregisterReceiver(callReceiver);
                audioManager.abandonAudioFocus(focusListener);
                callReceiver = null;
            }
        } catch (Exception e) {

        }
    }

    public int getNetworkQuality() {
        return networkQuality;
    }

    public RtcEngine getEngine() {
        return engine;
    }

    /**
     * init leaves video disabled, so this is where video is turned on, together with the
     * live-broadcast profile and dual-stream mode.
     */
    public void enableLiveVideo() {
        if (engine == null) {
            return;
        }
        engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        engine.enableVideo();
        engine.enableDualStreamMode(true);
    }

    public boolean isBroadcaster() {
        return clientRole == Constants.CLIENT_ROLE_BROADCASTER;
    }

    private RtcEngineManager() {
    }

    private static RtcEngineManager instance;

    /**
     * Created on first use; every caller shares this object, its state and the static engine.
     */
    public static RtcEngineManager getInstance() {
        if (instance == null) {
            instance = new RtcEngineManager();
        }

        return instance;
    }

    /**
     * Returns 1 without an engine and 2017 while a rejoin runs. The leave permit is taken before
     * anything else; outside a channel it is handed back and 0 returned, otherwise onLeaveChannel
     * returns it once the engine reports the leave.
     */
    public int leaveChannel() {
        if (engine == null) {
            return 1;
        }
        if (switchingChannel) {
            return 2017;
        }
        try {
            leaveSemaphore.tryAcquire(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (channelName == null) {
            leaveSemaphore.release();
            return 0;
        }
        int result = engine.leaveChannel();
        // Only a successful leave forgets the mixing, and the null path keeps enableAudio and
        // rejoinChannel from restarting it.
        if (0 == result) {
            mixingFilePath = null;
            mixingLoopback = false;
            mixingReplace = false;
            mixingCycle = 0;
        }
        // Reset whatever the result, so the next setAudioScenario call with a case value applies
        // its profile again.
        scenario = -1;

        return result;
    }

    /**
     * On success every argument is stored with position 0 and not paused, which is what
     * enableAudio and rejoinChannel need to restart it; returns 2014 without an engine.
     */
    public int startMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (engine == null) {
            return 2014;
        }
        int result = engine.startAudioMixing(filePath, loopback, replace, cycle);
        if (0 == result) {
            mixingFilePath = filePath;
            mixingLoopback = loopback;
            mixingReplace = replace;
            mixingCycle = cycle;
            mixingPosition = 0;
            mixingPaused = false;
        }

        return result;
    }

    /**
     * The paused flag changes only if the engine accepts the pause, so a restart later pauses
     * again only when the pause really took effect.
     */
    public int pauseMixing() {
        if (engine == null) {
            return 2014;
        }
        int result = engine.pauseAudioMixing();
        if (0 == result) {
            mixingPaused = true;
        }

        return result;
    }

    /**
     * Stops the transcoded push and clears the URL and publishing flag, so a later setPublishUrl
     * can start it again through publishIfReady; nothing happens without an engine or URL.
     */
    public void removePublishUrl() {
        if (engine == null) {
            return;
        }

        if (publishUrl == null) {
            return;
        }

        engine.removePublishStreamUrl(this.publishUrl);
        this.publishUrl = null;
        this.publishing = false;
    }

    /**
     * Unlike removePublishUrl it leaves publishing untouched, since the untranscoded push is
     * tracked only by its URL.
     */
    public void removeSinglePublishUrl() {
        if (engine == null) {
            return;
        }
        if (singlePublishUrl == null) {
            return;
        }
        engine.removePublishStreamUrl(singlePublishUrl);

        singlePublishUrl = null;
    }

    /**
     * Clears the paused flag only when the engine accepts the resume.
     */
    public int resumeMixing() {
        if (engine == null) {
            return 2014;
        }
        int result = engine.resumeAudioMixing();
        if (0 == result) {
            mixingPaused = false;
        }

        return result;
    }

    /**
     * Only the path, loopback, replace and cycle are cleared; mixingPosition and mixingPaused keep
     * their old values until the next startMixing overwrites them.
     */
    public int stopMixing() {
        if (engine == null) {
            return 2014;
        }
        int result = engine.stopAudioMixing();
        if (0 == result) {
            mixingFilePath = null;
            mixingLoopback = false;
            mixingReplace = false;
            mixingCycle = 0;
        }

        return result;
    }

    /**
     * Used by scenario 0 on emulators: sets the che.audio.enable aec, ns and agc parameters to
     * false, then picks the HEAAC_2ch codec at bitrate 64000.
     */
    private void applyProcessingOffProfile() {
        engine.setAudioProfile(5, 3);
        engine.setParameters("{\"che.audio.enable.aec\":false}");
        engine.setParameters("{\"che.audio.enable.ns\":false}");
        engine.setParameters("{\"che.audio.enable.agc\":false}");
        engine.setParameters("{\"che.audio.specify.codec\":\"HEAAC_2ch\"}");
        engine.setParameters("{\"che.audio.codec.bitrate\":64000}");
    }

    /**
     * Used by scenario 0 on devices EmulatorDetector does not flag; the same as
     * applyProcessingOffProfile except that the agc parameter is left untouched.
     */
    private void applyNoAecProfile() {
        engine.setAudioProfile(5, 3);
        engine.setParameters("{\"che.audio.enable.aec\":false}");
        engine.setParameters("{\"che.audio.enable.ns\":false}");
        engine.setParameters("{\"che.audio.specify.codec\":\"HEAAC_2ch\"}");
        engine.setParameters("{\"che.audio.codec.bitrate\":64000}");
    }

    /**
     * Used by scenario 5: recording volume 200 and a different audio profile pair, with no codec
     * parameters.
     */
    private void applyAdjustedRecordingProfile() {
        engine.adjustRecordingSignalVolume(200);
        engine.setAudioProfile(4, 5);
    }

    /**
     * Used by scenarios 1 and 3: recording volume 200 with the HEAAC_2ch codec at bitrate 64000.
     */
    private void applyCodecProfile() {
        engine.adjustRecordingSignalVolume(200);
        engine.setAudioProfile(5, 3);
        engine.setParameters("{\"che.audio.specify.codec\":\"HEAAC_2ch\"}");
        engine.setParameters("{\"che.audio.codec.bitrate\":64000}");
    }

    /**
     * Returns 1 without an engine; on success the role is stored and publishIfReady runs, since
     * becoming a broadcaster may be the last missing condition.
     */
    public int setClientRole(int role) {
        if (engine == null) {
            return 1;
        }
        if (engine == null) {
            return 2014;
        }
        int result = engine.setClientRole(role);
        if (0 == result) {
            clientRole = role;
            publishIfReady();
        }

        return result;
    }

    /**
     * Creates the config once with the width, height, video bitrate and audio channel values
     * below; later calls return the same object, which the add and remove methods update with
     * setUsers.
     */
    private LiveTranscoding ensureTranscodingConfig() {
        if (liveTranscoding == null) {
            liveTranscoding = new LiveTranscoding();

            liveTranscoding.width = 0;
            liveTranscoding.height = 0;
            liveTranscoding.videoBitrate = 1;
            liveTranscoding.audioChannels = 1;
        }

        return liveTranscoding;
    }

    /**
     * The stored flag changes only when the engine accepts the call, so enableAudio and
     * rejoinChannel reapply the caller's last accepted request; returns 2014 without an engine.
     */
    public int muteLocalAudio(boolean muted) {
        if (engine == null) {
            return 2014;
        }

        int result = engine.muteLocalAudioStream(!muted);
        if (0 == result) {
            localMuted = muted;
        }
        return result;
    }

    /**
     * Restores the session after audio is turned back on: remote and local mute first, then any
     * stored mixing, seeked to the saved position and paused again if it was paused. If
     * engine.enableAudio fails the flag stays false, so a later call tries again.
     */
    public void enableAudio() {
        Log.e(TAG, "enableAudioState:" + audioEnabled);
        if (audioEnabled) {
            return;
        }
        if (engine == null) {
            return;
        }

        if (engine.enableAudio() != 0) {
            return;
        }

        muteRemoteAudio(remoteMuted);
        muteLocalAudio(localMuted);

        if (mixingFilePath != null) {
            engine.startAudioMixing(mixingFilePath, mixingLoopback, mixingReplace, mixingCycle);
            engine.setAudioMixingPosition(mixingPosition);
            if (mixingPaused) {
                engine.pauseAudioMixing();
            }
        }
        audioEnabled = true;
    }

    /**
     * The mixing position is read before audio is disabled so that enableAudio can seek back to
     * it; the flag is cleared only when the engine accepts, so a failed attempt can be repeated.
     */
    public void disableAudio() {
        Log.e(TAG, "disableAudioState:" + audioEnabled);
        if (!audioEnabled) {
            return;
        }

        if (engine == null) {
            return;
        }

        if (mixingFilePath != null) {
            mixingPosition = engine.getAudioMixingCurrentPosition();
        }

        if (engine.disableAudio() != 0) {
            return;
        }

        audioEnabled = false;
    }

    /**
     * Leaves and rejoins the current channel to apply a new audio scenario, with switchingChannel
     * keeping the callbacks from changing state or notifying listeners. Order: save mixing
     * position, take the leave permit, leave, wait for onLeaveChannel, take the join permit, apply
     * the scenario, join with the saved name and uid, wait for onJoinChannelSuccess, then restore
     * mute and mixing. Returns 1 without an engine, or the engine's error code.
     */
    public int rejoinChannel(int scenario) {
        if (engine == null) {
            return 1;
        }
        switchingChannel = true;

        // Outside a channel there is nothing to leave, so only the scenario changes and it takes
        // effect for the next join.
        if (channelName == null) {
            setAudioScenario(scenario);
            switchingChannel = false;
            return 0;
        } else {
            if (mixingFilePath != null) {
                mixingPosition = engine.getAudioMixingCurrentPosition();
            }
        }

        try {
            leaveSemaphore.tryAcquire(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int result = engine.leaveChannel();
        if (result != 0) {
            leaveSemaphore.release();
            switchingChannel = false;
            return result;
        }

        try {
            // This second acquire blocks until onLeaveChannel or onError frees the permit, or five
            // seconds pass; it is released at once because it serves only as a wait.
            leaveSemaphore.tryAcquire(5, TimeUnit.SECONDS);
            leaveSemaphore.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            joinSemaphore.tryAcquire(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Applied between leave and join so the new profile is in place when the channel is joined
        // again.
        setAudioScenario(scenario);

        result = engine.joinChannel(null, channelName, "", uid);
        if (result != 0) {
            joinSemaphore.release();
            switchingChannel = false;
            return result;
        }

        try {
            // Waits for onJoinChannelSuccess in the same way before the restore steps below run.
            joinSemaphore.tryAcquire(5, TimeUnit.SECONDS);
            joinSemaphore.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The engine is called directly rather than through muteRemoteAudio and muteLocalAudio, so
        // the stored flags are reapplied without being overwritten.
        engine.muteAllRemoteAudioStreams(!remoteMuted);
        engine.muteLocalAudioStream(!localMuted);

        if (mixingFilePath != null) {
            engine.startAudioMixing(mixingFilePath, mixingLoopback, mixingReplace, mixingCycle);
            engine.setAudioMixingPosition(mixingPosition);
            if (mixingPaused) {
                engine.pauseAudioMixing();
            }
        }
        switchingChannel = false;
        return 0;
    }

    /**
     * A null url stores null and publishes nothing, but a running push continues; removePublishUrl
     * is what stops it.
     */
    public void setPublishUrl(String url) {
        if (engine == null) {
            return;
        }
        publishUrl = url;

        publishIfReady();
    }

    /**
     * Starts the untranscoded push at once, without role or channel checks; the result is only
     * logged and the URL is stored whatever it is.
     */
    public void setSinglePublishUrl(String url) {
        if (engine == null) {
            return;
        }
        singlePublishUrl = url;
        int result = engine.addPublishStreamUrl(singlePublishUrl, false);
        Log.i(TAG, "setSinglePublishStreamUrl: mUid= " + uid + " result = " + result);
    }

    /**
     * Stored only on success, for enableAudio and rejoinChannel to reapply; returns 2014 without
     * an engine.
     */
    public int muteRemoteAudio(boolean muted) {
        if (engine == null) {
            return 2014;
        }

        int result = engine.muteAllRemoteAudioStreams(!muted);
        if (0 == result) {
            remoteMuted = muted;
        }
        return result;
    }

    /**
     * Per-user setting sent straight to the engine and not stored, so enableAudio and
     * rejoinChannel do not restore it.
     */
    public void setRemoteAudioMuted(int uid, boolean muted) {
        engine.muteRemoteAudioStream(uid, muted);
    }

    /**
     * Creates the engine once, with this manager as handler and video disabled until
     * enableLiveVideo. When an engine already exists, a call only leaves the current channel and
     * keeps the first context. The context and audio manager are stored before the app id check,
     * so an empty app id or a create exception leaves engine null, which the other methods treat
     * as not initialised.
     */
    public void init(Context ctx) {
        if (engine != null) {
            engine.leaveChannel();
            return;
        }
        context = ctx;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String appId = context.getString(R.string.agora_app_id);
        if (TextUtils.isEmpty(appId)) {
            Log.i(TAG, "isEmptyAppId");
            return;
        }
        try {
            engine = RtcEngine.create(context, appId, this);
            engine.setLogFile("/sdcard/agora-sdk.log");
            engine.disableVideo();
        } catch (Exception e) {
            Log.i(TAG, "Exception" + Log.getStackTraceString(e));
        }
    }

    /**
     * Sets an 840x480, 30 fps, fixed-portrait encoder configuration, then the role through
     * setClientRole so a broadcaster role can start publishing.
     */
    public void configureVideoAndRole(int role) {
        if (engine == null) {
            return;
        }
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_840x480, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        setClientRole(role);
    }

    /**
     * Sets the channel profile and session defaults: volume indication with interval 500 and
     * smoothing 3, speakerphone as the default route, the che.audio.stereo parameter and web
     * interoperability.
     */
    public void setupChannelProfile(int channelProfile) {
        if (engine == null) {
            return;
        }
        engine.setChannelProfile(channelProfile);
        engine.enableAudioVolumeIndication(500, 3, true);
        engine.setDefaultAudioRoutetoSpeakerphone(true);
        engine.setParameters("{\"che.audio.stereo\":true}");
        engine.enableWebSdkInteroperability(true);
    }

    /**
     * Returns 1 without an engine and 2017 while a rejoin runs; otherwise it returns the engine's
     * join result. The join permit taken here is returned by onJoinChannelSuccess or onError, and
     * any current channel is left, with its leave awaited, before the new join.
     */
    public int joinChannel(String channel, int myUid, String token) {
        Log.i(TAG, "joinChannel" + channel + "  uid " + myUid);
        if (engine == null) {
            return 1;
        }
        if (switchingChannel) {
            return 2017;
        }

        try {
            joinSemaphore.tryAcquire(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Asking for the channel and uid already held replays onJoinChannelSuccess, which notifies
        // listeners and returns the permit. Example: in channel "a" as uid 7, joinChannel("a", 7,
        // t) returns 0 without the engine, while joinChannel("a", 8, t) leaves and joins again.
        if (TextUtils.equals(channel, this.channelName) && myUid == uid) {
            onJoinChannelSuccess(this.channelName, this.uid, 0);
            return 0;
        }

        if (this.channelName != null) {
            try {
                leaveSemaphore.tryAcquire(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            engine.leaveChannel();
            try {
                // Waits up to five seconds for onLeaveChannel to free the permit, so the join
                // follows a completed leave.
                leaveSemaphore.tryAcquire(5, TimeUnit.SECONDS);
                leaveSemaphore.release();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return engine.joinChannel(token, channel, "", myUid);
    }

    /**
     * Repeating the current scenario does nothing. Cases 1 and 3 share one profile, 5 has its own,
     * 0 depends on EmulatorDetector, and any other value is only recorded.
     */
    public void setAudioScenario(int scenario) {
        if (this.scenario == scenario) {
            return;
        }
        this.scenario = scenario;
        Log.d(TAG, "scenario:" + scenario);
        switch (scenario) {
            case 1:
            case 3:
                applyCodecProfile();
                return;
            case 5:
                applyAdjustedRecordingProfile();
                return;
            case 0:

                if (EmulatorDetector.isEmulator(context)) {
                    applyProcessingOffProfile();
                } else {
                    applyNoAecProfile();
                }
        }
    }

    /**
     * Maps a preset number to fixed pitch, equalization and reverb values; 0 and numbers without a
     * case change nothing, so the previous tuning stays in effect.
     */
    public void applyVoicePreset(int voice) {
        switch (voice) {
            case 0:
                break;
            case 1:
                applyVoiceTuning(80, -15, 0, 6, 1, -4,
                        1, -10, -5, 3, 3, 0, 90, 43, -12, -12);
                break;
            case 2:
                applyVoiceTuning(123, 15, 11, -3, -5, -7,
                        -7, -9, -15, -15, -15, 0, 91, 44, 4, 2);
                break;
            case 3:
                applyVoiceTuning(60, 12, -9, -9, 3, -3,
                        11, 1, -8, -8, -9, 34, 0, 39, -14, -8);
                break;
            case 4:
                applyVoiceTuning(100, -8, -8, 5, 13, 2,
                        12, -3, 7, -2, -10, 72, 9, 69, -17, -13);
                break;
            case 5:
                applyVoiceTuning(50, -15, 3, -9, -8, -6,
                        -4, -3, -2, -1, 1, 76, 124, 78, 10, -9);
                break;
            case 6:
                applyVoiceTuning(145, 10, 6, 1, 1, -6,
                        13, 7, -14, 13, -13, 0, 31, 44, -11, -7);
                break;
        }
    }

    /**
     * voicePitch is given in hundredths: 80 becomes 0.8 and 145 becomes 1.45. effect0 to effect9
     * go to equalization bands 0 to 9, and reverbN to reverb key N, applied in the order 2, 3, 4,
     * 0, 1, which is also the argument order.
     */
    public void applyVoiceTuning(int voicePitch, int effect0, int effect1, int effect2, int effect3, int effect4,
                                 int effect5, int effect6, int effect7, int effect8, int effect9,
                                 int reverb2, int reverb3, int reverb4, int reverb0, int reverb1
    ) {

        if (engine == null) {
            return;
        }
        engine.setLocalVoicePitch(voicePitch / 100d);
        engine.setLocalVoiceEqualization(0, effect0);
        engine.setLocalVoiceEqualization(1, effect1);
        engine.setLocalVoiceEqualization(2, effect2);
        engine.setLocalVoiceEqualization(3, effect3);
        engine.setLocalVoiceEqualization(4, effect4);
        engine.setLocalVoiceEqualization(5, effect5);
        engine.setLocalVoiceEqualization(6, effect6);
        engine.setLocalVoiceEqualization(7, effect7);
        engine.setLocalVoiceEqualization(8, effect8);
        engine.setLocalVoiceEqualization(9, effect9);

        //Local Voice Reverberation(Pro) for Android
        engine.setLocalVoiceReverb(2, reverb2);
        engine.setLocalVoiceReverb(3, reverb3);
        engine.setLocalVoiceReverb(4, reverb4);
        engine.setLocalVoiceReverb(0, reverb0);
        engine.setLocalVoiceReverb(1, reverb1);
    }

    /**
     * Adding the same listener twice keeps one entry, so it is called once per event.
     */
    public void addListener(final IRtcEngineEventHandler listener) {
        listeners.put(listener, 0);
    }

    public void removeListener(final IRtcEngineEventHandler listener) {
        listeners.remove(listener);
    }

    /**
     * Each callback below passes its arguments unchanged to every registered listener; only a few
     * first update this manager's state or log.
     */
    @Override
    public void onActiveSpeaker(int uid) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onActiveSpeaker(uid);
        }
    }

    @Override
    public void onApiCallExecuted(int err, String api, String result) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onApiCallExecuted(err, api, result);
        }

    }

    @Override
    public void onAudioEffectFinished(int soundId) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onAudioEffectFinished(soundId);
        }
    }

    @Override
    public void onAudioMixingFinished() {
        Log.d(TAG, "onAudioMixingFinished ");
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onAudioMixingFinished();
        }
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onAudioQuality(uid, quality, delay, lost);
        }
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onAudioRouteChanged(routing);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onCameraFocusAreaChanged(Rect rect) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onCameraFocusAreaChanged(rect);
        }
    }

    @Override
    public void onCameraReady() {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onCameraReady();
        }
    }

    @Override
    public void onChannelMediaRelayEvent(int code) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onChannelMediaRelayEvent(code);
        }
    }

    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onChannelMediaRelayStateChanged(state, code);
        }
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        Log.d(TAG, "onClientRoleChanged " + oldRole + " " + newRole);
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onClientRoleChanged(oldRole, newRole);
        }
    }

    @Override
    public void onConnectionBanned() {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onConnectionBanned();
        }
    }

    @Override
    public void onConnectionInterrupted() {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onConnectionInterrupted();
        }
    }

    @Override
    public void onConnectionLost() {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onConnectionLost();
        }
    }

    /**
     * A failed join (error 17, or an expired or invalid token) frees the join permit and error 18
     * the leave permit, so waiting joins and leaves do not block for the full timeout.
     */
    @Override
    public void onError(int err) {
        if (err == 17 || err == ErrorCode.ERR_TOKEN_EXPIRED || err == ErrorCode.ERR_INVALID_TOKEN) {
            joinSemaphore.release();
        } else if (err == 18) {
            leaveSemaphore.release();
        }

        // Errors raised while rejoining are kept from listeners, which are not told about the
        // switch.
        if (switchingChannel) {
            return;
        }
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onError(err);
        }
    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onFirstLocalAudioFrame(elapsed);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        Log.d(TAG, "onFirstLocalVideoFrame " + width + " " + height + " " + elapsed);
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onFirstLocalVideoFrame(width, height, elapsed);
        }
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onFirstRemoteAudioFrame(uid, elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.d(TAG, "onFirstRemoteVideoDecoded " + (uid & 0xFFFFFFFFL) + width + " " + height + " " + elapsed);
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    /**
     * Releases the join permit first so a waiting joinChannel or rejoinChannel can continue, and
     * posts enableAudio to the UI thread for every join, including one made by rejoinChannel. Only
     * joins outside a rejoin record the channel and uid, post ResumeTask and notify listeners.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // The uid is logged both as given and as its unsigned 32-bit value.
        Log.d(TAG, "onJoinChannelSuccess " + channel + " " + uid + " " + (uid & 0xffffffffL) + " " + elapsed);
        joinSemaphore.release();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableAudio();
            }
        });
        if (switchingChannel) {
            return;
        }

        channelName = channel;
        this.uid = uid;
        UiThreadUtil.runOnUiThread(new ResumeTask(this));
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onLastmileQuality(quality);
        }
    }

    /**
     * Mirrors onJoinChannelSuccess: returns the leave permit and posts disableAudio for every
     * leave; only outside a rejoin are channel and uid cleared, ResetTask posted and listeners
     * told.
     */
    @Override
    public void onLeaveChannel(RtcStats stats) {
        leaveSemaphore.release();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                disableAudio();
            }
        });
        if (switchingChannel) {
            return;
        }
        channelName = null;
        uid = -1;
        UiThreadUtil.runOnUiThread(new ResetTask(this));
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onLeaveChannel(stats);
        }
    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onLocalVideoStats(stats);
        }
    }

    @Override
    public void onMediaEngineLoadSuccess() {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onMediaEngineLoadSuccess();
        }
    }

    @Override
    public void onMediaEngineStartCallSuccess() {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onMediaEngineStartCallSuccess();
        }
    }

    @Override
    public void onMicrophoneEnabled(boolean enabled) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onMicrophoneEnabled(enabled);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // Reports for uid 0 set networkQuality; for tx 2 and rx 4 the stored value is 4.
        if (uid == 0) {
            networkQuality = Math.max(txQuality, rxQuality);
        }
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onNetworkQuality(uid, txQuality, rxQuality);
        }

    }

    /**
     * Unlike onJoinChannelSuccess, this touches no permit, channel or audio state and only
     * notifies listeners.
     */
    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d(TAG, "onRejoinChannelSuccess " + channel + " " + uid + " " + elapsed);

        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onRejoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onRemoteAudioTransportStats(uid, delay, lost, rxKBitRate);
        }
    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onRemoteVideoStats(stats);
        }
    }

    @Override
    public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate);
        }
    }

    @Override
    public void onRequestToken() {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onRequestToken();
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onRtcStats(stats);
        }
    }

    @Override
    public void onStreamInjectedStatus(String url, int uid, int status) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onStreamInjectedStatus(url, uid, status);
        }
    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onStreamMessage(uid, streamId, data);
        }
    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int code, int missed, int cached) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onStreamMessageError(uid, streamId, code, missed, cached);
        }
    }

    @Override
    public void onStreamPublished(String url, int err) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onStreamPublished(url, err);
        }
    }

    @Override
    public void onStreamUnpublished(String url) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onStreamUnpublished(url);
        }
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onTokenPrivilegeWillExpire(token);
        }
    }

    @Override
    public void onTranscodingUpdated() {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onTranscodingUpdated();
        }
    }

    @Override
    public void onUserEnableLocalVideo(int uid, boolean enabled) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onUserEnableLocalVideo(uid, enabled);
        }
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onUserEnableVideo(uid, enabled);
        }
    }

    @Override
    public void onUserJoined(final int uid, int elapsed) {
        // The map change is posted to the UI thread while listeners are called right away, so
        // listeners may run before the user is added.
        UiThreadUtil.runOnUiThread(new AddTranscodingUserTask(this, uid));
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        Log.d(TAG, "onUserMuteVideo " + uid + " " + muted);

        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        // As in onUserJoined, the removal runs later on the UI thread, so listeners may hear of
        // the departure before the map changes.
        UiThreadUtil.runOnUiThread(new RemoveTranscodingUserTask(this, uid));

        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onVideoSizeChanged(uid, width, height, rotation);
        }
    }

    @Override
    public void onVideoStopped() {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onVideoStopped();
        }
    }

    @Override
    public void onWarning(int warn) {
        for (IRtcEngineEventHandler listener : listeners.keySet()) {
            listener.onWarning(warn);
        }
    }
}
