// Stand-in for Tencent TRTC SDK (com.tencent.trtc.TRTCCloud): the real-time audio/video engine of one
// user. It keeps its room, role, local audio and video and fires the TRTCCloudListener callbacks the
// SDK fires, asynchronously on the main looper: onEnterRoom after enterRoom (or onError for bad
// parameters or a room id out of range), onExitRoom, onSwitchRole, onFirstVideoFrame for the local
// preview, onConnectOtherRoom (an error: no other anchor is on this machine), onUserVoiceVolume every
// interval while volume evaluation is on, onNetworkQuality every 2 s in a room. Local camera frames
// (15 fps) go through the local video process listener while the preview runs. No sound or picture
// is carried: devices here capture silence, so every reported volume is 0.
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

    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private Handler handler;
    private TRTCCloudListener listener;
    private TRTCCloudListener.TRTCVideoFrameListener processListener;
    private boolean inRoom;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean localAudioStarted;
    private boolean localAudioMuted;
    private TXCloudVideoView localView;
    private TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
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
        role = param.role;
        inRoom = true;
        fire(l -> l.onEnterRoom(Math.max(1, (System.nanoTime() - start + 999_999) / 1_000_000)));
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
        fire(l -> l.onExitRoom(0));
    }

    private void leaveRoom() {
        inRoom = false;
        handler().removeCallbacks(qualityTick);
        handler().removeCallbacks(volumeTick);
    }

    public void switchRole(int role) {
        this.role = role;
        if (inRoom) {
            fire(l -> l.onSwitchRole(0, ""));
        }
    }

    private boolean publishesAudio() {
        return inRoom && role == TRTCCloudDef.TRTCRoleAnchor && localAudioStarted && !localAudioMuted;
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
        fire(l -> l.onConnectOtherRoom(userId, ERR_ROOM_REQUEST_CONN_ROOM_INVALID_PARAM, "no anchor " + userId + " in room " + roomId));
    }

    public void DisconnectOtherRoom() {
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
    }

    public void startPublishing(String streamId, int streamType) {
    }

    // ------------------------------------------------------------ local audio

    public void startLocalAudio() {
        localAudioStarted = true;
    }

    public void stopLocalAudio() {
        localAudioStarted = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
    }

    public void setSystemVolumeType(int type) {
    }

    public void setAudioRoute(int route) {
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
            volumes.add(new TRTCCloudDef.TRTCVolumeInfo());
        }
        fire(l -> l.onUserVoiceVolume(volumes, 0));
        schedule(volumeTick, volumeInterval);
    }

    private void qualityTick() {
        if (!inRoom) {
            return;
        }
        final TRTCCloudDef.TRTCQuality local = new TRTCCloudDef.TRTCQuality();
        local.quality = TRTCCloudDef.TRTCQuality_Excellent;
        fire(l -> l.onNetworkQuality(local, new ArrayList<>()));
        schedule(qualityTick, QUALITY_INTERVAL_MS);
    }

    // ------------------------------------------------------------ remote audio and video

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void setRemoteAudioVolume(String userId, int volume) {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId) {
    }

    public int setRemoteVideoStreamType(String userId, int streamType) {
        return 0;
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams renderParams) {
    }

    // ------------------------------------------------------------ local video

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        this.encParam = param;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setLocalViewMirror(int mirrorType) {
    }

    public void setLocalViewFillMode(int fillMode) {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setGSensorMode(int mode) {
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        boolean starting = localView == null;
        localView = view;
        final int[] size = encodedSize();
        fire(l -> l.onFirstVideoFrame(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, size[0], size[1]));
        if (starting) {
            startFrames();
        }
    }

    public void stopLocalPreview() {
        if (localView == null) {
            return;
        }
        localView = null;
        stopFrames(processListener);
    }

    public void muteLocalVideo(boolean mute) {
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
}
