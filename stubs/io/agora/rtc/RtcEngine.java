// Stand-in for the Agora RTC SDK 2.x (io.agora.rtc.RtcEngine): the voice engine and its media server.
// Each create() makes one client (a device); the clients of one process meet in an in-memory media server
// keyed by app id and channel name. The engine keeps its state (channel, uid, role, profile, audio on/off,
// local and remote mutes, speakerphone, mixing file, position, duration, volume, paused, effects, publish
// URLs, media relay, token) and answers with Agora's return codes: 0, or a negative error code when the
// call is not allowed in the current state. Callbacks reach the IRtcEngineEventHandler on the engine's own
// event thread, asynchronously, as the SDK fires them. There is no capture device here: the published
// audio level comes from the mixing file, the microphone adds nothing. Mixing files and effects are MP3, as
// the app ships them: their length and levels come from decoding them with jump3r. Tokens are read in
// Agora's "006" layout (app id, channel and uid checks, join privilege expiry); with no app certificate on
// this machine, the signature is not checked.
package io.agora.rtc;

import android.content.Context;

import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class RtcEngine {
    static final int JOIN_LATENCY_MS = 40;
    static final int TOKEN_WILL_EXPIRE_S = 30;
    static final int QUALITY_FIRST_MS = 500;
    static final int QUALITY_INTERVAL_MS = 2000;

    private static final int IDLE = 0;
    private static final int JOINING = 1;
    private static final int JOINED = 2;

    private static final Pattern CHANNEL_NAME =
            Pattern.compile("[a-zA-Z0-9 !#$%&()+\\-:;<=.>?@\\[\\]^_{}|~,]{1,64}");

    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final ScheduledExecutorService worker;

    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private int state = IDLE;
    private int joinSeq;
    private String channel;
    private int uid;
    private long joinStartedAt;
    private long joinedAt;

    private String token;
    private ScheduledFuture<?> tokenWillExpire;
    private ScheduledFuture<?> tokenExpired;

    private boolean audioEnabled = true;
    private boolean localMuted;
    private boolean allRemoteMuted;
    private final Set<Integer> remoteMuted = new HashSet<>();
    private boolean speakerphone;
    private Boolean defaultToSpeaker;

    private int volumeInterval;
    private ScheduledFuture<?> volumeTimer;
    private ScheduledFuture<?> qualityTimer;

    private Mixing mixing;
    private int mixingVolume = 100;

    private final Map<Integer, String> preloadedEffects = new HashMap<>();
    private final Map<Integer, ScheduledFuture<?>> playingEffects = new HashMap<>();
    private final IAudioEffectManager effectManager = new EffectManager();

    private final Map<String, Boolean> publishUrls = new LinkedHashMap<>();

    private ChannelMediaRelayConfiguration relay;
    private final Map<String, Integer> relayDests = new HashMap<>();

    /** Agora's create: a new client for appId; callbacks go to handler on the engine's event thread. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.trim().isEmpty()) {
            throw new IllegalArgumentException("invalid app id");
        }
        return new RtcEngine(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId, handler);
    }

    RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
        this.worker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "RtcEngineEvent");
            t.setDaemon(true);
            return t;
        });
    }

    private void post(Runnable r) {
        worker.execute(r);
    }

    private ScheduledFuture<?> post(Runnable r, long delayMs) {
        return worker.schedule(r, delayMs, TimeUnit.MILLISECONDS);
    }

    private static void cancel(ScheduledFuture<?> f) {
        if (f != null) {
            f.cancel(false);
        }
    }

    private synchronized boolean isBroadcaster() {
        return channelProfile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
                || clientRole == Constants.CLIENT_ROLE_BROADCASTER;
    }

    // ------------------------------------------------------------------ settings

    public int setLogFile(String filePath) {
        return 0;
    }

    public synchronized int setChannelProfile(int profile) {
        if (profile < 0 || profile > 2) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
        }
        if (state != IDLE) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_REFUSED;
        }
        channelProfile = profile;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int setLocalVoicePitch(double pitch) {
        return 0;
    }

    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        return 0;
    }

    public int setLocalVoiceReverb(int reverbKey, int value) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public synchronized int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        this.defaultToSpeaker = defaultToSpeaker;
        return 0;
    }

    /** Only in a channel, as the SDK requires; fires onAudioRouteChanged. */
    public synchronized int setEnableSpeakerphone(boolean enabled) {
        if (state != JOINED) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
        }
        if (speakerphone != enabled) {
            speakerphone = enabled;
            final int route = enabled ? Constants.AUDIO_ROUTE_SPEAKERPHONE : Constants.AUDIO_ROUTE_EARPIECE;
            post(() -> handler.onAudioRouteChanged(route));
        }
        return 0;
    }

    public synchronized boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        if (smooth < 0 || smooth > 10) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
        }
        volumeInterval = Math.max(0, interval);
        if (state == JOINED) {
            startVolumeTimer();
        }
        return 0;
    }

    // ------------------------------------------------------------------ audio on/off and mutes

    public synchronized int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    /** Turns the audio module off: mixing and effects stop (without their finished callbacks). */
    public synchronized int disableAudio() {
        audioEnabled = false;
        stopMixingLocked();
        for (ScheduledFuture<?> f : playingEffects.values()) {
            cancel(f);
        }
        playingEffects.clear();
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        boolean notify;
        synchronized (this) {
            notify = localMuted != muted && state == JOINED && isBroadcaster();
            localMuted = muted;
        }
        if (notify) {
            Server.muteChanged(this, muted);
        }
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteMuted = muted;
        return 0;
    }

    public synchronized int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            remoteMuted.add(uid);
        } else {
            remoteMuted.remove(uid);
        }
        return 0;
    }

    // ------------------------------------------------------------------ channel

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
        }
        final int old;
        boolean wasBroadcaster;
        boolean inChannel;
        synchronized (this) {
            old = clientRole;
            wasBroadcaster = isBroadcaster();
            clientRole = role;
            inChannel = state == JOINED;
        }
        if (inChannel && old != role) {
            post(() -> handler.onClientRoleChanged(old, role));
            Server.roleChanged(this, wasBroadcaster, isBroadcaster());
        }
        return 0;
    }

    /** Joins after a short network delay: onJoinChannelSuccess, or onError for a rejected token. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || !CHANNEL_NAME.matcher(channelName).matches()) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
        }
        synchronized (this) {
            if (state != IDLE) {
                post(() -> handler.onError(IRtcEngineEventHandler.ErrorCode.ERR_JOIN_CHANNEL_REJECTED));
                return -IRtcEngineEventHandler.ErrorCode.ERR_JOIN_CHANNEL_REJECTED;
            }
            state = JOINING;
            channel = channelName;
            uid = optionalUid;
            this.token = token;
            joinStartedAt = System.currentTimeMillis();
            final int seq = ++joinSeq;
            post(() -> completeJoin(seq), JOIN_LATENCY_MS);
        }
        return 0;
    }

    private void completeJoin(int seq) {
        String joinedChannel;
        int requestedUid;
        int error = 0;
        long expireAt = 0;
        synchronized (this) {
            if (seq != joinSeq || state != JOINING) {
                return;
            }
            if (token != null && !token.isEmpty()) {
                try {
                    expireAt = tokenExpiry(token, channel, uid);
                    if (expireAt != 0 && expireAt <= System.currentTimeMillis()) {
                        error = IRtcEngineEventHandler.ErrorCode.ERR_TOKEN_EXPIRED;
                    }
                } catch (IllegalArgumentException e) {
                    error = IRtcEngineEventHandler.ErrorCode.ERR_INVALID_TOKEN;
                }
            }
            if (error != 0) {
                state = IDLE;
                channel = null;
                token = null;
            }
            joinedChannel = channel;
            requestedUid = uid;
        }
        if (error == IRtcEngineEventHandler.ErrorCode.ERR_TOKEN_EXPIRED) {
            handler.onError(error);
            handler.onRequestToken();
            return;
        } else if (error != 0) {
            handler.onError(error);
            return;
        }
        int assigned = Server.join(this, appId, joinedChannel, requestedUid);
        int elapsed = 0;
        boolean stale;
        synchronized (this) {
            stale = seq != joinSeq || state != JOINING;
            if (!stale) {
                uid = assigned;
                state = JOINED;
                joinedAt = System.currentTimeMillis();
                elapsed = (int) (joinedAt - joinStartedAt);
                speakerphone = defaultToSpeaker != null ? defaultToSpeaker
                        : channelProfile == Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
                startVolumeTimer();
                qualityTimer = worker.scheduleAtFixedRate(this::reportQuality, QUALITY_FIRST_MS, QUALITY_INTERVAL_MS, TimeUnit.MILLISECONDS);
                scheduleToken(expireAt);
            }
        }
        if (stale) {
            // left while the seat was being taken: give it back (outside this client's lock)
            Server.drop(appId, joinedChannel, assigned, this);
            return;
        }
        handler.onJoinChannelSuccess(joinedChannel, assigned, elapsed);
        Server.announce(this);
    }

    /** Leaves at once (callbacks follow): relay, mixing, publishing and timers end with the channel. */
    public int leaveChannel() {
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        List<String> unpublished;
        boolean wasJoined;
        boolean relaying;
        int users = Server.memberCount(this);
        synchronized (this) {
            if (state == IDLE) {
                return -IRtcEngineEventHandler.ErrorCode.ERR_LEAVE_CHANNEL_REJECTED;
            }
            wasJoined = state == JOINED;
            joinSeq++;
            relaying = relay != null;
            stats.totalDuration = wasJoined ? (int) ((System.currentTimeMillis() - joinedAt) / 1000) : 0;
            stats.users = wasJoined ? users : 0;
            stopMixingLocked();
            cancel(volumeTimer);
            cancel(qualityTimer);
            cancel(tokenWillExpire);
            cancel(tokenExpired);
            unpublished = new ArrayList<>(publishUrls.keySet());
            publishUrls.clear();
        }
        if (relaying) {
            stopChannelMediaRelay();
        }
        if (wasJoined) {
            Server.leave(this);
        }
        synchronized (this) {
            state = IDLE;
            channel = null;
            token = null;
        }
        for (final String url : unpublished) {
            post(() -> handler.onStreamUnpublished(url));
        }
        post(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    public int renewToken(String newToken) {
        synchronized (this) {
            if (state == IDLE) {
                return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
            }
            long expireAt;
            try {
                expireAt = tokenExpiry(newToken, channel, uid);
            } catch (IllegalArgumentException e) {
                return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
            }
            token = newToken;
            if (state == JOINED) {
                scheduleToken(expireAt);
            }
        }
        return 0;
    }

    private void scheduleToken(long expireAt) {
        cancel(tokenWillExpire);
        cancel(tokenExpired);
        if (expireAt == 0) {
            return;
        }
        final String current = token;
        long now = System.currentTimeMillis();
        if (expireAt > now) {
            tokenWillExpire = post(() -> handler.onTokenPrivilegeWillExpire(current),
                    Math.max(0, expireAt - TOKEN_WILL_EXPIRE_S * 1000L - now));
        }
        tokenExpired = post(handler::onRequestToken, Math.max(0, expireAt - now));
    }

    /**
     * Reads an Agora "006" token: "006" + app id + base64(signature, crc32(channel), crc32(uid), message),
     * message = salt, ts, privileges {1: join channel expiry in seconds}. Returns the join expiry in ms
     * (0 = none); throws IllegalArgumentException when the token is not for this app, channel or uid.
     */
    long tokenExpiry(String token, String channelName, int forUid) {
        if (token == null || !token.startsWith("006" + appId)) {
            throw new IllegalArgumentException("token not for this app id");
        }
        try {
            ByteBuffer in = ByteBuffer.wrap(Base64.getDecoder().decode(token.substring(3 + appId.length())))
                    .order(ByteOrder.LITTLE_ENDIAN);
            int signatureLength = in.getShort() & 0xffff;
            in.position(in.position() + signatureLength); // the signature is not checked here
            int crcChannel = in.getInt();
            int crcUid = in.getInt();
            int messageLength = in.getShort() & 0xffff;
            ByteBuffer message = in.slice().order(ByteOrder.LITTLE_ENDIAN);
            message.limit(messageLength);
            message.getInt(); // salt
            message.getInt(); // ts
            int count = message.getShort() & 0xffff;
            Long joinExpiry = null;
            for (int i = 0; i < count; i++) {
                int key = message.getShort() & 0xffff;
                long value = message.getInt() & 0xffffffffL;
                if (key == 1) {
                    joinExpiry = value;
                }
            }
            String uidText = forUid == 0 ? "" : String.valueOf(forUid & 0xffffffffL);
            if (crcChannel != crc32(channelName) || (crcUid != crc32(uidText) && crcUid != crc32("")) || joinExpiry == null) {
                throw new IllegalArgumentException("token not for this channel or uid");
            }
            return joinExpiry * 1000L;
        } catch (RuntimeException e) {
            if (e instanceof IllegalArgumentException) {
                throw e;
            }
            throw new IllegalArgumentException("malformed token", e);
        }
    }

    private static int crc32(String s) {
        CRC32 crc = new CRC32();
        crc.update((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
        return (int) crc.getValue();
    }

    private void reportQuality() {
        // The media server runs in this process: the link to it is excellent both ways.
        handler.onNetworkQuality(0, Constants.QUALITY_EXCELLENT, Constants.QUALITY_EXCELLENT);
    }

    private void startVolumeTimer() {
        cancel(volumeTimer);
        volumeTimer = null;
        if (volumeInterval > 0) {
            volumeTimer = worker.scheduleAtFixedRate(this::reportVolumes, volumeInterval, volumeInterval, TimeUnit.MILLISECONDS);
        }
    }

    /** Two reports each interval, as the SDK gives: the local user (uid 0), then the remote speakers. */
    private void reportVolumes() {
        boolean reportLocal;
        synchronized (this) {
            if (state != JOINED) {
                return;
            }
            reportLocal = audioEnabled && !localMuted && isBroadcaster();
        }
        if (reportLocal) {
            IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
            local.uid = 0;
            local.volume = localLevel(true);
            local.vad = local.volume > 0 ? 1 : 0;
            handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, local.volume);
        }
        List<IRtcEngineEventHandler.AudioVolumeInfo> remote = new ArrayList<>();
        int total = 0;
        for (Map.Entry<Integer, RtcEngine> e : Server.speakers(this).entrySet()) {
            synchronized (this) {
                if (allRemoteMuted || remoteMuted.contains(e.getKey())) {
                    continue;
                }
            }
            IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
            info.uid = e.getKey();
            info.volume = e.getValue().localLevel(false);
            total = Math.min(255, total + info.volume);
            remote.add(info);
        }
        if (!remote.isEmpty()) {
            handler.onAudioVolumeIndication(remote.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), total);
        }
    }

    /** 0..255: what this client sends (or, for the local report, also plays back) from its mixing file. */
    int localLevel(boolean includeLoopback) {
        Mixing m;
        int volume;
        synchronized (this) {
            if (!audioEnabled || localMuted || (!isBroadcaster() && !includeLoopback)) {
                return 0;
            }
            m = mixing;
            volume = mixingVolume;
            if (m == null || m.pausedAt >= 0 || (m.loopback && !includeLoopback)) {
                return 0;
            }
        }
        return m.levelAt(m.position()) * volume / 100;
    }

    // ------------------------------------------------------------------ audio mixing

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (filePath == null || filePath.isEmpty() || cycle == 0 || cycle < -1) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
        }
        synchronized (this) {
            if (!audioEnabled) {
                return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
            }
            stopMixingLocked();
            Mixing m = Mixing.open(context, filePath);
            if (m == null) {
                post(() -> handler.onWarning(IRtcEngineEventHandler.WarnCode.WARN_AUDIO_MIXING_OPEN_ERROR));
                return 0;
            }
            m.loopback = loopback;
            m.replace = replace;
            m.cycle = cycle;
            m.startedAt = System.nanoTime();
            mixing = m;
            scheduleMixingEnd();
        }
        return 0;
    }

    public synchronized int stopAudioMixing() {
        if (mixing == null) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
        }
        stopMixingLocked();
        return 0;
    }

    public synchronized int pauseAudioMixing() {
        if (mixing == null) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
        }
        if (mixing.pausedAt < 0) {
            mixing.pausedAt = mixing.playedMs();
            cancel(mixing.end);
        }
        return 0;
    }

    public synchronized int resumeAudioMixing() {
        if (mixing == null) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
        }
        if (mixing.pausedAt >= 0) {
            mixing.setPlayed(mixing.pausedAt);
            mixing.pausedAt = -1;
            scheduleMixingEnd();
        }
        return 0;
    }

    public synchronized int getAudioMixingDuration() {
        if (mixing == null) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
        }
        return (int) mixing.durationMs;
    }

    public synchronized int getAudioMixingCurrentPosition() {
        if (mixing == null) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
        }
        return (int) mixing.position();
    }

    public synchronized int setAudioMixingPosition(int pos) {
        if (mixing == null) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
        }
        if (pos < 0 || pos >= mixing.durationMs) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
        }
        long loopStart = mixing.playedMs() - mixing.position();
        if (mixing.pausedAt >= 0) {
            mixing.pausedAt = loopStart + pos;
        } else {
            mixing.setPlayed(loopStart + pos);
            scheduleMixingEnd();
        }
        return 0;
    }

    public synchronized int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
        }
        mixingVolume = volume;
        return 0;
    }

    private void stopMixingLocked() {
        if (mixing != null) {
            cancel(mixing.end);
            mixing = null;
        }
    }

    /** onAudioMixingFinished when the last cycle has played; -1 cycles never end. */
    private void scheduleMixingEnd() {
        final Mixing m = mixing;
        cancel(m.end);
        if (m.cycle < 0 || m.pausedAt >= 0) {
            return;
        }
        long remaining = m.durationMs * m.cycle - m.playedMs();
        m.end = post(() -> {
            synchronized (RtcEngine.this) {
                if (mixing != m) {
                    return;
                }
                mixing = null;
            }
            handler.onAudioMixingFinished();
        }, Math.max(0, remaining));
    }

    /** One mixing file being played: its length, its loudness each 50 ms and the playing clock. */
    static final class Mixing {
        long durationMs;
        final List<Integer> levels = new ArrayList<>();
        boolean loopback;
        boolean replace;
        int cycle;
        long startedAt;
        long playedBefore;
        long pausedAt = -1;
        ScheduledFuture<?> end;

        /**
         * Decodes the MP3 at path (a file, or "/assets/..." in the APK, as the SDK reads it) with jump3r's
         * decoder; null when it is not readable or holds no audio.
         */
        static Mixing open(Context context, String path) {
            MPGLib mpg = new MPGLib();
            Interface decoder = new Interface();
            Common common = new Common();
            decoder.setModules(new VBRTag(), common);
            mpg.setModules(decoder, common);
            MPGLib.mpstr_tag stream = mpg.hip_decode_init();
            MP3Data header = new MP3Data();
            short[] left = new short[1152];
            short[] right = new short[1152];
            Mixing m = new Mixing();
            long samples = 0;
            double sum = 0;
            try (InputStream in = path.startsWith("/assets/")
                    ? context.getAssets().open(path.substring("/assets/".length())) : new FileInputStream(path)) {
                byte[] buf = new byte[4096];
                for (int read; (read = in.read(buf)) > 0; ) {
                    // feeding a chunk gives at most one frame (none when it ends mid-frame); the
                    // others come out one a call with no new data
                    int n = mpg.hip_decode1_headers(stream, Arrays.copyOf(buf, read), read, left, right, header);
                    do {
                        for (int i = 0; i < n; i++) {
                            double s = left[i] / 32768.0;
                            sum += s * s;
                            if (++samples % (header.samplerate / 20) == 0) {
                                m.levels.add((int) Math.min(255, Math.round(Math.sqrt(sum * 20 / header.samplerate) * 255)));
                                sum = 0;
                            }
                        }
                    } while ((n = mpg.hip_decode1_headers(stream, buf, 0, left, right, header)) > 0);
                }
            } catch (IOException | RuntimeException e) {
                return null;
            }
            m.durationMs = samples == 0 ? 0 : samples * 1000 / header.samplerate;
            return m.durationMs > 0 ? m : null;
        }

        long playedMs() {
            if (pausedAt >= 0) {
                return pausedAt;
            }
            return playedBefore + (System.nanoTime() - startedAt) / 1_000_000L;
        }

        void setPlayed(long ms) {
            playedBefore = ms;
            startedAt = System.nanoTime();
        }

        long position() {
            long played = playedMs();
            if (cycle > 0 && played >= durationMs * cycle) {
                return durationMs;
            }
            return played % durationMs;
        }

        /** RMS of the first channel over the 50 ms at the position, as 0..255. */
        int levelAt(long positionMs) {
            int i = (int) (positionMs / 50);
            return i < levels.size() ? levels.get(i) : 0;
        }
    }

    // ------------------------------------------------------------------ effects

    public IAudioEffectManager getAudioEffectManager() {
        return effectManager;
    }

    private final class EffectManager implements IAudioEffectManager {
        @Override
        public int playEffect(final int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) {
            synchronized (RtcEngine.this) {
                String path = filePath != null ? filePath : preloadedEffects.get(soundId);
                if (path == null || loopCount < -1 || pitch < 0.5 || pitch > 2.0 || pan < -1 || pan > 1 || gain < 0 || gain > 100) {
                    return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
                }
                if (!audioEnabled) {
                    return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
                }
                Mixing file = Mixing.open(context, path);
                if (file == null) {
                    return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
                }
                cancel(playingEffects.remove(soundId));
                ScheduledFuture<?> end = null;
                if (loopCount >= 0) {
                    end = post(() -> {
                        synchronized (RtcEngine.this) {
                            playingEffects.remove(soundId);
                        }
                        handler.onAudioEffectFinished(soundId);
                    }, file.durationMs * (loopCount + 1));
                }
                playingEffects.put(soundId, end);
                return 0;
            }
        }

        @Override
        public int preloadEffect(int soundId, String filePath) {
            synchronized (RtcEngine.this) {
                if (filePath == null || Mixing.open(context, filePath) == null) {
                    return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
                }
                preloadedEffects.put(soundId, filePath);
                return 0;
            }
        }

        @Override
        public int unloadEffect(int soundId) {
            synchronized (RtcEngine.this) {
                if (preloadedEffects.remove(soundId) == null) {
                    return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
                }
                return 0;
            }
        }

        @Override
        public int setVolumeOfEffect(int soundId, double volume) {
            return 0;
        }

        @Override
        public int setEffectsVolume(double volume) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ CDN publishing

    public int addPublishStreamUrl(final String url, boolean transcodingEnabled) {
        if (url == null || url.isEmpty()) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
        }
        synchronized (this) {
            if (state != JOINED || !isBroadcaster()) {
                return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
            }
            publishUrls.put(url, transcodingEnabled);
        }
        post(() -> handler.onStreamPublished(url, 0));
        return 0;
    }

    public int removePublishStreamUrl(final String url) {
        synchronized (this) {
            if (url == null || publishUrls.remove(url) == null) {
                return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
            }
        }
        post(() -> handler.onStreamUnpublished(url));
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        if (transcoding == null) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
        }
        synchronized (this) {
            if (state != JOINED) {
                return 0;
            }
        }
        post(handler::onTranscodingUpdated);
        return 0;
    }

    // ------------------------------------------------------------------ cross-channel media relay

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        if (config == null || config.getSrcChannelMediaInfo() == null || config.getDestChannelMediaInfos().isEmpty()) {
            return -IRtcEngineEventHandler.ErrorCode.ERR_INVALID_ARGUMENT;
        }
        synchronized (this) {
            if (state != JOINED) {
                return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
            }
            if (relay != null || !isBroadcaster()) {
                return -IRtcEngineEventHandler.ErrorCode.ERR_REFUSED;
            }
            relay = config;
            for (ChannelMediaInfo dest : config.getDestChannelMediaInfos().values()) {
                relayDests.put(dest.channelName, dest.uid != 0 ? dest.uid : uid);
            }
        }
        post(() -> handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_CONNECTING, Constants.RELAY_OK));
        post(() -> {
            Map<String, Integer> dests;
            synchronized (RtcEngine.this) {
                if (relay != config) {
                    return;
                }
                dests = new HashMap<>(relayDests);
            }
            for (Map.Entry<String, Integer> d : dests.entrySet()) {
                Server.relayStart(this, appId, d.getKey(), d.getValue());
            }
            handler.onChannelMediaRelayEvent(Constants.RELAY_EVENT_NETWORK_CONNECTED);
            handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_RUNNING, Constants.RELAY_OK);
            handler.onChannelMediaRelayEvent(Constants.RELAY_EVENT_PACKET_JOINED_DEST_CHANNEL);
        });
        return 0;
    }

    public int stopChannelMediaRelay() {
        final Map<String, Integer> dests;
        synchronized (this) {
            if (relay == null) {
                return -IRtcEngineEventHandler.ErrorCode.ERR_NOT_READY;
            }
            relay = null;
            dests = new HashMap<>(relayDests);
            relayDests.clear();
        }
        post(() -> {
            for (Map.Entry<String, Integer> d : dests.entrySet()) {
                Server.relayStop(this, appId, d.getKey(), d.getValue());
            }
            handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_IDLE, Constants.RELAY_OK);
        });
        return 0;
    }

    // ------------------------------------------------------------------ the media server

    /**
     * The channels of every client in this process: appId/channel -> uid -> client, and the streams
     * relayed into each channel. Broadcasters (and relayed streams) are seen by the others.
     */
    static final class Server {
        private static final Map<String, LinkedHashMap<Integer, RtcEngine>> members = new HashMap<>();
        private static final Map<String, LinkedHashMap<Integer, RtcEngine>> relayed = new HashMap<>();
        private static final Random random = new Random();

        private static String key(String appId, String channel) {
            return appId + "\n" + channel;
        }

        private static synchronized String keyOf(RtcEngine e) {
            synchronized (e) {
                return e.channel == null ? null : key(e.appId, e.channel);
            }
        }

        /** Takes a seat; a uid of 0 gets a free one. */
        static synchronized int join(RtcEngine e, String appId, String channel, int uid) {
            LinkedHashMap<Integer, RtcEngine> room = members.computeIfAbsent(key(appId, channel), k -> new LinkedHashMap<>());
            while (uid == 0 || (room.containsKey(uid) && room.get(uid) != e)) {
                uid = 1 + random.nextInt(Integer.MAX_VALUE - 1);
            }
            room.put(uid, e);
            return uid;
        }

        /** After onJoinChannelSuccess: the newcomer and the others see each other's broadcasters. */
        static synchronized void announce(RtcEngine e) {
            String key = keyOf(e);
            int uid = e.uid;
            boolean broadcaster = e.isBroadcaster();
            for (Map.Entry<Integer, RtcEngine> m : members.getOrDefault(key, new LinkedHashMap<>()).entrySet()) {
                final RtcEngine other = m.getValue();
                final int otherUid = m.getKey();
                if (other == e) {
                    continue;
                }
                if (broadcaster) {
                    other.post(() -> other.handler.onUserJoined(uid, 0));
                }
                if (other.isBroadcaster()) {
                    e.post(() -> e.handler.onUserJoined(otherUid, 0));
                }
            }
            for (final int relayedUid : relayed.getOrDefault(key, new LinkedHashMap<>()).keySet()) {
                e.post(() -> e.handler.onUserJoined(relayedUid, 0));
            }
        }

        static synchronized void drop(String appId, String channel, int uid, RtcEngine e) {
            LinkedHashMap<Integer, RtcEngine> room = members.get(key(appId, channel));
            if (room != null && room.get(uid) == e) {
                room.remove(uid);
            }
        }

        static synchronized void leave(RtcEngine e) {
            String key = keyOf(e);
            int uid = e.uid;
            boolean broadcaster = e.isBroadcaster();
            LinkedHashMap<Integer, RtcEngine> room = members.get(key);
            if (room == null || room.remove(uid) == null) {
                return;
            }
            if (broadcaster) {
                for (final RtcEngine other : room.values()) {
                    other.post(() -> other.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT));
                }
            }
        }

        static synchronized int memberCount(RtcEngine e) {
            LinkedHashMap<Integer, RtcEngine> room = members.get(keyOf(e));
            return room == null ? 0 : room.size();
        }

        static synchronized void roleChanged(RtcEngine e, boolean was, boolean now) {
            if (was == now) {
                return;
            }
            int uid = e.uid;
            for (final RtcEngine other : others(e)) {
                if (now) {
                    other.post(() -> other.handler.onUserJoined(uid, 0));
                } else {
                    other.post(() -> other.handler.onUserOffline(uid, Constants.USER_OFFLINE_BECOME_AUDIENCE));
                }
            }
        }

        static synchronized void muteChanged(RtcEngine e, boolean muted) {
            int uid = e.uid;
            for (final RtcEngine other : others(e)) {
                other.post(() -> other.handler.onUserMuteAudio(uid, muted));
            }
        }

        private static List<RtcEngine> others(RtcEngine e) {
            List<RtcEngine> list = new ArrayList<>();
            LinkedHashMap<Integer, RtcEngine> room = members.get(keyOf(e));
            if (room != null) {
                for (RtcEngine other : room.values()) {
                    if (other != e) {
                        list.add(other);
                    }
                }
            }
            return list;
        }

        /** The remote broadcasters and relayed streams e hears, by uid. */
        static synchronized Map<Integer, RtcEngine> speakers(RtcEngine e) {
            Map<Integer, RtcEngine> result = new LinkedHashMap<>();
            String key = keyOf(e);
            for (Map.Entry<Integer, RtcEngine> m : members.getOrDefault(key, new LinkedHashMap<>()).entrySet()) {
                if (m.getValue() != e && m.getValue().isBroadcaster()) {
                    result.put(m.getKey(), m.getValue());
                }
            }
            result.putAll(relayed.getOrDefault(key, new LinkedHashMap<>()));
            return result;
        }

        static synchronized void relayStart(RtcEngine source, String appId, String channel, int uid) {
            String key = key(appId, channel);
            relayed.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(uid, source);
            for (final RtcEngine other : members.getOrDefault(key, new LinkedHashMap<>()).values()) {
                if (other != source) {
                    other.post(() -> other.handler.onUserJoined(uid, 0));
                }
            }
        }

        static synchronized void relayStop(RtcEngine source, String appId, String channel, int uid) {
            String key = key(appId, channel);
            LinkedHashMap<Integer, RtcEngine> streams = relayed.get(key);
            if (streams == null || streams.get(uid) != source) {
                return;
            }
            streams.remove(uid);
            for (final RtcEngine other : members.getOrDefault(key, new LinkedHashMap<>()).values()) {
                if (other != source) {
                    other.post(() -> other.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT));
                }
            }
        }
    }
}
