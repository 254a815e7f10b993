// Stand-in for Tencent TRTC SDK (com.tencent.trtc.TRTCCloud): the real-time audio/video engine and, in
// its place, an in-memory media server shared by every TRTCCloud of the process (the app's shared
// instance and the sub clouds made by createSubCloud, which play other users). A cloud keeps its state
// (room, role, local audio and video, mutes, remote views, mix config, other-room connection, devices)
// and fires the TRTCCloudListener callbacks the SDK fires, asynchronously on the main looper:
// onEnterRoom after enterRoom (or onError for bad parameters or a room id out of range), onExitRoom,
// onSwitchRole, onRemoteUserEnterRoom/LeaveRoom and onUserVideoAvailable/onUserAudioAvailable as other
// anchors of the room (and a user linked through ConnectOtherRoom) come, go, publish or mute,
// onFirstVideoFrame, onConnectOtherRoom/onDisConnectOtherRoom, onUserVoiceVolume every interval while
// volume evaluation is on, onNetworkQuality every 2 s in a room. Local camera frames (15 fps) go through
// the local video process listener while the preview runs. No sound or picture is carried: devices here
// capture silence, so every reported volume is 0. Beyond the SDK's members it has getters for its state.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    // The SDK's error codes (TXLiteAVCode) for the checks made here.
    static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;
    static final int ERR_SDK_APPID_INVALID = -3317;
    static final int ERR_ROOM_ID_INVALID = -3318;
    static final int ERR_USER_ID_INVALID = -3319;
    static final int ERR_USER_SIG_INVALID = -3320;
    static final int ERR_ROOM_REQUEST_CONN_ROOM_INVALID_PARAM = -3328;
    static final int ERR_CONNECT_OTHER_ROOM_AS_AUDIENCE = -3330;
    static final int ERR_SERVER_INFO_ROOM_ID_OUT_OF_RANGE = -102030;

    private static final int QUALITY_INTERVAL_MS = 2000;
    private static final int CAMERA_TEXTURE_ID = 1;

    private static TRTCCloud sInstance;
    /** The media server: every cloud now in a room. */
    private static final List<TRTCCloud> sInRoom = new ArrayList<>();

    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private Handler handler;
    private TRTCCloudListener listener;
    private TRTCCloudListener.TRTCAudioFrameListener audioFrameListener;
    private TRTCCloudListener.TRTCVideoFrameListener processListener;
    private TRTCCloudDef.TRTCParams params;
    private boolean inRoom;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean localAudioStarted;
    private boolean localAudioMuted;
    private TXCloudVideoView localView;
    private boolean localVideoMuted;
    private boolean encoderMirror;
    private int localViewMirror = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
    private int localViewFillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
    private int localViewRotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
    private int gSensorMode;
    private int systemVolumeType;
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
    private TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
    private boolean allRemoteAudioMuted;
    private final Set<String> mutedRemoteAudio = new HashSet<>();
    private final Map<String, Integer> remoteAudioVolumes = new HashMap<>();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, Integer> remoteStreamTypes = new HashMap<>();
    private final Map<String, TRTCCloudDef.TRTCRenderParams> remoteRenderParams = new HashMap<>();
    /** Remote users this cloud has been told of: user id to {video available, audio available}. */
    private final Map<String, boolean[]> seen = new LinkedHashMap<>();
    private final Set<String> firstFrameSent = new HashSet<>();
    private TRTCCloudDef.TRTCTranscodingConfig mixConfig;
    private String publishingStreamId;
    private TRTCCloud linked;
    private int volumeInterval;
    private boolean glContextCreated;
    private final Runnable volumeTick = this::volumeTick;
    private final Runnable qualityTick = this::qualityTick;
    private final Runnable frameTick = this::frameTick;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.exitRoom();
            sInstance = null;
        }
    }

    /** Another cloud of this process: in the SDK it joins a further room; here it also plays other users. */
    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    // ------------------------------------------------------------ callbacks

    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private interface Call {
        void on(TRTCCloudListener l);
    }

    private void fire(final Call call) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener l = listener;
                if (l != null) {
                    call.on(l);
                }
            }
        });
    }

    private void schedule(Runnable task, long delayMs) {
        handler().removeCallbacks(task);
        handler().postDelayed(task, delayMs);
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------------------ room

    public void enterRoom(TRTCCloudDef.TRTCParams param, int scene) {
        final long start = System.nanoTime();
        final int err;
        final String msg;
        if (param == null) {
            err = ERR_ENTER_ROOM_PARAM_NULL;
            msg = "enter room param null";
        } else if (param.sdkAppId == 0) {
            err = ERR_SDK_APPID_INVALID;
            msg = "invalid sdkAppId";
        } else if (param.roomId == 0 && TextUtils.isEmpty(param.strRoomId)) {
            err = ERR_ROOM_ID_INVALID;
            msg = "invalid roomId";
        } else if (TextUtils.isEmpty(param.userId)) {
            err = ERR_USER_ID_INVALID;
            msg = "invalid userId";
        } else if (TextUtils.isEmpty(param.userSig)) {
            err = ERR_USER_SIG_INVALID;
            msg = "invalid userSig";
        } else if (param.roomId == -1) {
            // 4294967295: numeric room ids run from 1 to 4294967294.
            err = ERR_SERVER_INFO_ROOM_ID_OUT_OF_RANGE;
            msg = "roomId out of range";
        } else {
            err = 0;
            msg = "";
        }
        if (err != 0) {
            fire(l -> l.onEnterRoom(err));
            fire(l -> l.onError(err, msg, null));
            return;
        }
        if (inRoom) {
            leaveRoom();
        }
        TRTCCloudDef.TRTCParams copy = new TRTCCloudDef.TRTCParams(param.sdkAppId, param.userId, param.userSig,
                param.roomId, param.privateMapKey, param.businessInfo);
        copy.strRoomId = param.strRoomId;
        copy.role = param.role;
        copy.streamId = param.streamId;
        copy.userDefineRecordId = param.userDefineRecordId;
        params = copy;
        role = param.role;
        inRoom = true;
        synchronized (TRTCCloud.class) {
            sInRoom.add(this);
        }
        fire(l -> l.onEnterRoom(Math.max(1, (System.nanoTime() - start + 999_999) / 1_000_000)));
        syncAll();
        schedule(qualityTick, QUALITY_INTERVAL_MS);
        if (volumeInterval > 0) {
            schedule(volumeTick, volumeInterval);
        }
    }

    public void exitRoom() {
        if (!inRoom) {
            return;
        }
        leaveRoom();
        syncAll();
        fire(l -> l.onExitRoom(0));
    }

    private void leaveRoom() {
        inRoom = false;
        synchronized (TRTCCloud.class) {
            sInRoom.remove(this);
        }
        unlink();
        seen.clear();
        firstFrameSent.clear();
        mixConfig = null;
        handler().removeCallbacks(qualityTick);
        handler().removeCallbacks(volumeTick);
    }

    public void switchRole(int role) {
        this.role = role;
        if (inRoom) {
            params.role = role;
            fire(l -> l.onSwitchRole(0, ""));
            syncAll();
        }
    }

    private boolean sameRoom(TRTCCloud other) {
        return other.inRoom && inRoom && other.params.sdkAppId == params.sdkAppId
                && other.params.roomId == params.roomId
                && TextUtils.equals(other.params.strRoomId, params.strRoomId);
    }

    private String userId() {
        return params == null ? null : params.userId;
    }

    private boolean publishesVideo() {
        return inRoom && role == TRTCCloudDef.TRTCRoleAnchor && localView != null && !localVideoMuted;
    }

    private boolean publishesAudio() {
        return inRoom && role == TRTCCloudDef.TRTCRoleAnchor && localAudioStarted && !localAudioMuted;
    }

    /** Anchors of this room, and users linked to members of this room from other rooms. */
    private Map<String, TRTCCloud> visiblePeers() {
        Map<String, TRTCCloud> peers = new LinkedHashMap<>();
        List<TRTCCloud> all;
        synchronized (TRTCCloud.class) {
            all = new ArrayList<>(sInRoom);
        }
        for (TRTCCloud member : all) {
            if (!sameRoom(member)) {
                continue;
            }
            if (member != this && member.role == TRTCCloudDef.TRTCRoleAnchor) {
                peers.put(member.userId(), member);
            }
            if (member.linked != null && !sameRoom(member.linked)) {
                peers.put(member.linked.userId(), member.linked);
            }
        }
        peers.remove(userId());
        return peers;
    }

    private static void syncAll() {
        List<TRTCCloud> all;
        synchronized (TRTCCloud.class) {
            all = new ArrayList<>(sInRoom);
        }
        for (TRTCCloud cloud : all) {
            cloud.syncPeers();
        }
    }

    private void syncPeers() {
        Map<String, TRTCCloud> now = visiblePeers();
        for (Iterator<Map.Entry<String, boolean[]>> it = seen.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, boolean[]> entry = it.next();
            final String id = entry.getKey();
            if (now.containsKey(id)) {
                continue;
            }
            if (entry.getValue()[0]) {
                fire(l -> l.onUserVideoAvailable(id, false));
            }
            if (entry.getValue()[1]) {
                fire(l -> l.onUserAudioAvailable(id, false));
            }
            fire(l -> l.onRemoteUserLeaveRoom(id, 0));
            firstFrameSent.remove(id);
            it.remove();
        }
        for (Map.Entry<String, TRTCCloud> entry : now.entrySet()) {
            final String id = entry.getKey();
            TRTCCloud peer = entry.getValue();
            boolean[] state = seen.get(id);
            if (state == null) {
                state = new boolean[2];
                seen.put(id, state);
                fire(l -> l.onRemoteUserEnterRoom(id));
            }
            final boolean video = peer.publishesVideo();
            final boolean audio = peer.publishesAudio();
            if (state[0] != video) {
                state[0] = video;
                fire(l -> l.onUserVideoAvailable(id, video));
                if (!video) {
                    firstFrameSent.remove(id);
                }
            }
            if (state[1] != audio) {
                state[1] = audio;
                fire(l -> l.onUserAudioAvailable(id, audio));
            }
            sendFirstFrameIfShown(id, peer);
        }
    }

    private void sendFirstFrameIfShown(final String id, TRTCCloud peer) {
        boolean[] state = seen.get(id);
        if (state != null && state[0] && remoteViews.containsKey(id) && firstFrameSent.add(id)) {
            final int[] size = peer.encodedSize();
            final int type = remoteStreamTypes.containsKey(id) ? remoteStreamTypes.get(id) : TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
            fire(l -> l.onFirstVideoFrame(id, type, size[0], size[1]));
        }
    }

    private TRTCCloud peer(String userId) {
        return visiblePeers().get(userId);
    }

    /** Width and height of the encoded picture (TRTC_VIDEO_RESOLUTION_*; mode 1 is portrait). */
    private int[] encodedSize() {
        int w;
        int h;
        switch (encParam.videoResolution) {
            case 56: w = 320; h = 240; break;
            case 62: w = 640; h = 480; break;
            case 64: w = 960; h = 720; break;
            case 104: w = 320; h = 180; break;
            case 106: w = 480; h = 270; break;
            case 110: w = 960; h = 540; break;
            case 112: w = 1280; h = 720; break;
            case 114: w = 1920; h = 1080; break;
            default: w = 640; h = 360; break;
        }
        return encParam.videoResolutionMode == 1 ? new int[]{h, w} : new int[]{w, h};
    }

    // ------------------------------------------------------------ other room

    public void ConnectOtherRoom(String param) {
        final String userId;
        final int roomId;
        try {
            JSONObject json = new JSONObject(param);
            roomId = json.getInt("roomId");
            userId = json.getString("userId");
        } catch (JSONException e) {
            fire(l -> l.onConnectOtherRoom("", ERR_ROOM_REQUEST_CONN_ROOM_INVALID_PARAM, "invalid param: " + param));
            return;
        }
        if (!inRoom || role != TRTCCloudDef.TRTCRoleAnchor) {
            fire(l -> l.onConnectOtherRoom(userId, ERR_CONNECT_OTHER_ROOM_AS_AUDIENCE, "not an anchor in a room"));
            return;
        }
        TRTCCloud target = null;
        synchronized (TRTCCloud.class) {
            for (TRTCCloud member : sInRoom) {
                if (member.params.sdkAppId == params.sdkAppId && member.params.roomId == roomId
                        && userId.equals(member.userId()) && member.role == TRTCCloudDef.TRTCRoleAnchor) {
                    target = member;
                }
            }
        }
        if (target == null || target == this) {
            fire(l -> l.onConnectOtherRoom(userId, ERR_ROOM_REQUEST_CONN_ROOM_INVALID_PARAM, "no anchor " + userId + " in room " + roomId));
            return;
        }
        unlink();
        linked = target;
        target.linked = this;
        fire(l -> l.onConnectOtherRoom(userId, 0, ""));
        syncAll();
    }

    public void DisconnectOtherRoom() {
        if (linked == null) {
            return;
        }
        unlink();
        fire(l -> l.onDisConnectOtherRoom(0, ""));
        syncAll();
    }

    private void unlink() {
        if (linked != null) {
            if (linked.linked == this) {
                linked.linked = null;
            }
            linked = null;
        }
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        this.mixConfig = config;
    }

    public void startPublishing(String streamId, int streamType) {
        this.publishingStreamId = streamId;
    }

    // ------------------------------------------------------------ local audio

    public void startLocalAudio() {
        localAudioStarted = true;
        syncAll();
    }

    public void stopLocalAudio() {
        localAudioStarted = false;
        syncAll();
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
        syncAll();
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
        this.audioFrameListener = listener;
    }

    public void setSystemVolumeType(int type) {
        this.systemVolumeType = type;
    }

    public void setAudioRoute(int route) {
        this.audioRoute = route;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeInterval = intervalMs;
        if (intervalMs > 0 && inRoom) {
            schedule(volumeTick, intervalMs);
        } else {
            handler().removeCallbacks(volumeTick);
        }
    }

    private void volumeTick() {
        if (!inRoom || volumeInterval <= 0) {
            return;
        }
        final ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
        if (publishesAudio()) {
            volumes.add(volume(null));
        }
        for (Map.Entry<String, boolean[]> entry : seen.entrySet()) {
            String id = entry.getKey();
            if (entry.getValue()[1] && !allRemoteAudioMuted && !mutedRemoteAudio.contains(id)) {
                volumes.add(volume(id));
            }
        }
        fire(l -> l.onUserVoiceVolume(volumes, 0));
        schedule(volumeTick, volumeInterval);
    }

    private static TRTCCloudDef.TRTCVolumeInfo volume(String userId) {
        TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
        info.userId = userId;
        info.volume = 0;
        return info;
    }

    private void qualityTick() {
        if (!inRoom) {
            return;
        }
        final TRTCCloudDef.TRTCQuality local = new TRTCCloudDef.TRTCQuality();
        local.quality = TRTCCloudDef.TRTCQuality_Excellent;
        final ArrayList<TRTCCloudDef.TRTCQuality> remote = new ArrayList<>();
        for (String id : seen.keySet()) {
            TRTCCloudDef.TRTCQuality quality = new TRTCCloudDef.TRTCQuality();
            quality.userId = id;
            quality.quality = TRTCCloudDef.TRTCQuality_Excellent;
            remote.add(quality);
        }
        fire(l -> l.onNetworkQuality(local, remote));
        schedule(qualityTick, QUALITY_INTERVAL_MS);
    }

    // ------------------------------------------------------------ remote audio and video

    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
        mutedRemoteAudio.clear();
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mutedRemoteAudio.add(userId);
        } else {
            mutedRemoteAudio.remove(userId);
        }
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        remoteAudioVolumes.put(userId, Math.max(0, Math.min(100, volume)));
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
        remoteStreamTypes.put(userId, streamType);
        TRTCCloud peer = peer(userId);
        if (peer != null) {
            sendFirstFrameIfShown(userId, peer);
        }
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
        firstFrameSent.remove(userId);
    }

    public int setRemoteVideoStreamType(String userId, int streamType) {
        remoteStreamTypes.put(userId, streamType);
        return 0;
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams renderParams) {
        remoteRenderParams.put(userId + "/" + streamType, renderParams);
    }

    // ------------------------------------------------------------ local video

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        this.encParam = param;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        this.qosParam = param;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        this.encoderMirror = mirror;
    }

    public void setLocalViewMirror(int mirrorType) {
        this.localViewMirror = mirrorType;
    }

    public void setLocalViewFillMode(int fillMode) {
        this.localViewFillMode = fillMode;
    }

    public void setLocalViewRotation(int rotation) {
        this.localViewRotation = rotation;
    }

    public void setGSensorMode(int mode) {
        this.gSensorMode = mode;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        boolean starting = localView == null;
        deviceManager.switchCamera(frontCamera);
        localView = view;
        final int[] size = encodedSize();
        fire(l -> l.onFirstVideoFrame(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, size[0], size[1]));
        if (starting) {
            startFrames();
        }
        syncAll();
    }

    public void stopLocalPreview() {
        if (localView == null) {
            return;
        }
        localView = null;
        stopFrames(processListener);
        syncAll();
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
        syncAll();
    }

    public int setLocalVideoProcessListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoFrameListener listener) {
        if (localView != null) {
            stopFrames(processListener);
        }
        processListener = listener;
        if (localView != null) {
            startFrames();
        }
        return 0;
    }

    private void startFrames() {
        final TRTCCloudListener.TRTCVideoFrameListener frames = processListener;
        if (frames == null) {
            return;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (processListener == frames && localView != null && !glContextCreated) {
                    glContextCreated = true;
                    frames.onGLContextCreated();
                }
            }
        });
        schedule(frameTick, 1000 / Math.max(1, encParam.videoFps));
    }

    private void stopFrames(final TRTCCloudListener.TRTCVideoFrameListener frames) {
        handler().removeCallbacks(frameTick);
        if (frames != null && glContextCreated) {
            glContextCreated = false;
            handler().post(new Runnable() {
                @Override
                public void run() {
                    frames.onGLContextDestory();
                }
            });
        }
    }

    private void frameTick() {
        TRTCCloudListener.TRTCVideoFrameListener frames = processListener;
        if (localView == null || frames == null) {
            return;
        }
        if (glContextCreated) {
            int[] size = encodedSize();
            TRTCCloudDef.TRTCVideoFrame src = frame(CAMERA_TEXTURE_ID, size);
            TRTCCloudDef.TRTCVideoFrame dst = frame(0, size);
            frames.onProcessVideoFrame(src, dst);
        }
        schedule(frameTick, 1000 / Math.max(1, encParam.videoFps));
    }

    private static TRTCCloudDef.TRTCVideoFrame frame(int textureId, int[] size) {
        TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
        frame.texture = new TRTCCloudDef.TRTCTexture();
        frame.texture.textureId = textureId;
        frame.width = size[0];
        frame.height = size[1];
        frame.timestamp = System.currentTimeMillis();
        return frame;
    }

    // ------------------------------------------------------------ state (not SDK members)

    public boolean isInRoom() {
        return inRoom;
    }

    public boolean isLocalAudioStarted() {
        return localAudioStarted;
    }

    public boolean isAllRemoteAudioMuted() {
        return allRemoteAudioMuted;
    }

    public TXCloudVideoView getLocalView() {
        return localView;
    }

    public int getLocalViewMirror() {
        return localViewMirror;
    }

    public TXCloudVideoView getRemoteView(String userId) {
        return remoteViews.get(userId);
    }

    public TRTCCloudDef.TRTCTranscodingConfig getMixTranscodingConfig() {
        return mixConfig;
    }

    public String getPublishingStreamId() {
        return publishingStreamId;
    }
}
