/*
 * Process-wide wrapper around the TRTCCloud shared instance that keeps the state SDK calls need
 * between tasks: room params, role, mirror flag, preview and audio flags, a remote-audio flag,
 * cross-room peer ids and weakly held remote views. The constructor applies fixed encoder, volume
 * type, QoS and gravity settings once. setParams must be called before updateRoleAndRoom,
 * setStreamId, enterRoom or startMixTranscode, because those read or write params without creating
 * it. connectOtherRoom stores the peer room and user, which startMixTranscode then places beside
 * the local user.
 */
package com.lantanex.app.lanlan.trtc;

import android.content.Context;
import android.util.Log;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class TRTCManager extends TRTCCloudListener {

    private static TRTCManager instance = null;
    private static Object lock = new Object();
    private TRTCCloud trtcCloud = null;
    private Context context = null;
    private TRTCCloudDef.TRTCParams params = null;
    private Boolean videoMirror = true;
    /**
     * localPreviewing and localAudioState are 0/1 flags that let the stop methods skip SDK calls
     * when nothing was started.
     */
    private int localPreviewing = 0;
    private int localAudioState = 0;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private String otherRoomId;
    private String otherUserId;
    /**
     * Remembered so startRemoteView can mute newly shown users while all remote audio is off.
     */
    private boolean remoteAudioEnabled = true;
    private int bizId = 0;
    private int appId = 0;
    /**
     * Maps a user id to the view last started for it; weak so the map does not keep views alive,
     * and getRemoteView may return null once a view is collected.
     */
    private HashMap<String,WeakReference<TXCloudVideoView>> remoteViews = new HashMap<>();

    /**
     * Double-checked locking creates one instance; the context from the first call is kept and
     * contexts passed later are ignored.
     */
    public static TRTCManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TRTCManager(context);
                }
            }
        }
        return instance;
    }

    private TRTCManager(Context context) {
        this.context = context;
        // The encoder, volume type, QoS and gravity sensor settings below are applied once per
        // process, on the SDK's shared instance.
        trtcCloud = TRTCCloud.sharedInstance(context);
        trtcCloud.setVideoEncoderMirror(videoMirror);

        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 110;
        encParam.videoResolutionMode = 1;
        encParam.videoBitrate = 850;
        encParam.videoFps = 15;
        trtcCloud.setVideoEncoderParam(encParam);

        trtcCloud.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeMedia);

        TRTCCloudDef.TRTCNetworkQosParam qos = new TRTCCloudDef.TRTCNetworkQosParam();
        qos.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
        qos.controlMode = 1;
        trtcCloud.setNetworkQosParam(qos);
        setGravitySensorEnabled(false);
    }

    public void setParams(int sdkAppId, String userId, Boolean videoMirror, int appId, int bizId) {
        // Room id, role and signature start empty here and are filled by updateRoleAndRoom before
        // entering.
        params = new TRTCCloudDef.TRTCParams(sdkAppId, userId, "", 0, "", "");
        // Stores the inverse of the argument, so passing true stores false; startLocalPreview
        // reads it, and it is not applied to the encoder here.
        this.videoMirror = !videoMirror;
        this.bizId = bizId;
        this.appId = appId;
    }

    /**
     * Throws NullPointerException if setParams has not run, since params is not created here.
     */
    public void updateRoleAndRoom(int role, int roomId, String userSig){
        this.role = role;
        this.params.role = role;
        this.params.roomId = roomId;
        this.params.userSig = userSig;
    }


    /**
     * Enabling always calls startLocalAudio, even if audio is already started; disabling stops
     * only when the flag shows audio was started, so a repeated disable does nothing. A null
     * argument throws on unboxing.
     */
    public void setLocalAudioEnabled(Boolean enabled) {
        Log.d("TRTCManager", "enableLocalAudio:"+enabled);

        if (enabled) {
            trtcCloud.startLocalAudio();
            localAudioState = 1;
        } else {
            if (localAudioState == 1) {
                trtcCloud.stopLocalAudio();
                localAudioState = 0;
            }
        }
    }

    public int getLocalAudioState(){
        return localAudioState;
    }

    /**
     * Mutes only the uplink; capture keeps running and localAudioState is not changed.
     */
    public void setMicEnabled(boolean enableMic) {
        Log.d("TRTCManager", "enableMic:"+enableMic);
        trtcCloud.muteLocalAudio(!enableMic);
    }

    public void setRemoteAudioEnabled(final boolean enabled){
        // The flag is stored before the SDK call so later startRemoteView calls see the new state.
        this.remoteAudioEnabled = enabled;
        trtcCloud.muteAllRemoteAudio(!enabled);
    }
    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
        trtcCloud.setAudioFrameListener(listener);
    }

    public void setVideoEncoderMirror(boolean mirror) {
        trtcCloud.setVideoEncoderMirror(mirror);
    }

    public void muteLocalVideo(boolean mute) {
        trtcCloud.muteLocalVideo(mute);
    }

    /**
     * Applies one choice to both the encoded stream and the local view; the videoMirror field is
     * not updated.
     */
    public void setLocalViewMirror(boolean mirror) {
        trtcCloud.setVideoEncoderMirror(mirror);
        trtcCloud.setLocalViewMirror(mirror ? TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE : TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE);
    }

    public void setLocalViewFillMode(boolean fill) {
        if (fill) {
            trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
        } else {
            trtcCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
        }
    }

    public void setLocalViewRotation(boolean portrait) {
        if (portrait) {
            trtcCloud.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        } else {
            trtcCloud.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_90);
        }
    }

    /**
     * Passes videoMirror as the front-camera flag; its value comes from the default, the inverted
     * setParams argument or switchCamera toggles.
     */
    public void startLocalPreview(TXCloudVideoView localVideoView) {
        trtcCloud.startLocalPreview(videoMirror, localVideoView);
        localPreviewing = 1;
    }

    public void setGravitySensorEnabled(boolean enabled) {
        if (enabled) {
            trtcCloud.setGSensorMode(2);
        } else {
            trtcCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        }
    }

    /**
     * videoMirror also serves as the front/back camera flag: each call flips it, mirrors the
     * encoder to match and passes it to switchCamera, while local view mirroring is left to the
     * SDK's auto mode.
     */
    public void switchCamera() {
        videoMirror = !videoMirror;
        trtcCloud.setVideoEncoderMirror(videoMirror);
        trtcCloud.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO);
        trtcCloud.getDeviceManager().switchCamera(videoMirror);
    }

    /**
     * Stored locally so getRole reflects the request at once, before the SDK reports onSwitchRole.
     */
    public void setRole(int role) {
        this.role = role;
        trtcCloud.switchRole(role);
    }

    public int getRole(){
        return this.role;
    }

    /**
     * Uses the live scene with whatever params hold now, so role, room and signature must already
     * be set.
     */
    public void enterRoom() {
        // 加入 trtc 房间
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
    }

    public void exitRoom() {
        trtcCloud.exitRoom();
    }

    public void stopLocalPreview() {
        if (localPreviewing == 1) {
            trtcCloud.stopLocalPreview();
            localPreviewing = 0;
        }
    }

    /**
     * Also forgets the view, so getRemoteView returns null for this user afterwards.
     */
    public void stopRemoteView(String userId){
        trtcCloud.stopRemoteView(userId);
        remoteViews.remove(userId);
    }
    public void setTRTCListener(TRTCCloudListener listener) {
        trtcCloud.setListener(listener);
    }

    public boolean isVideoMirror() {
        return videoMirror;
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        // Any exception from the SDK call is caught and dropped, so the caller gets no signal.
        try{
            trtcCloud.setRemoteAudioVolume(userId, volume);
        }catch (Exception e){
        }
    }

    public TRTCCloud getTRTCCloud() {
        return trtcCloud;
    }

    public void setVoiceChangerType(int voiceChangerType) {
        // voiceChangerType is an index into the enum's declaration order; a negative or too large
        // value throws ArrayIndexOutOfBoundsException.
        trtcCloud.getAudioEffectManager().setVoiceChangerType(TXAudioEffectManager.TXVoiceChangerType.values()[voiceChangerType]);
    }

    public void setCameraZoomRatio(float ratio) {
        // Any ratio above 1 sets a fixed eighth of the camera maximum, e.g. a max of 8 gives 1.0
        // and a max of 10 gives 1.25; the requested value only picks the branch, and 1 or below
        // resets zoom to 1.
        if (ratio > 1) {
            float max = trtcCloud.getDeviceManager().getCameraZoomMaxRatio();
            float currentZoomRatio=max/8;
            Log.d("TRTCManager", "setCameraZoomRatio: maxRatio= "+max+" currentZoomRatio= "+currentZoomRatio);
            trtcCloud.getDeviceManager().setCameraZoomRatio(currentZoomRatio);
        } else {
            trtcCloud.getDeviceManager().setCameraZoomRatio(1);
        }
    }

    public String getUserId() {
        // Returns an empty string until setParams has run.
        if(params==null){
            return "";
        }
        return params.userId;
    }

    public void setAudioRoute(boolean speaker) {
        if (speaker) {
            trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        } else {
            trtcCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        }
    }
    public void startRemoteView(String userId, TXCloudVideoView remoteView) {
        trtcCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remoteView);
        // The new weak entry replaces any earlier view for the same user.
        remoteViews.put(userId, new WeakReference<>(remoteView));
        // A per-user mute keeps a newly started user in line with an earlier
        // setRemoteAudioEnabled(false).
        if(!this.remoteAudioEnabled){
            trtcCloud.muteRemoteAudio(userId, !remoteAudioEnabled);
        }
    }
    public TXCloudVideoView getRemoteView(String userId) {
        WeakReference<TXCloudVideoView> ref = remoteViews.get(userId);
        if(ref == null){
            return null;
        }else {
            return ref.get();
        }
    }

    public void setStreamId(String streamId){
        // Null or empty leaves the current streamId unchanged; a non-empty value needs setParams
        // to have run first.
        if(streamId == null || streamId.equals("")){
            return;
        }
        this.params.streamId = streamId;
    }

    /**
     * Builds a manual 1280x960 mix: the local user fills x 0 to 640 and the connected peer fills x
     * 640 to 1280, each 640x960, with the peer drawn above at zOrder 1. Peer ids stay null unless
     * connectOtherRoom ran, and a null or empty streamId leaves the config's stream id unset.
     */
    public void startMixTranscode(String streamId) {
        // 设置云端的混流转码参数
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.mode = TRTCCloudDef.TRTC_TranscodingConfigMode_Manual;
        config.appId = appId; // 腾讯云直播 appId
        config.bizId = bizId; // 腾讯云直播 bizId
        config.videoWidth = 1280;
        config.videoHeight = 960;
        config.videoBitrate = 850;
        config.videoFramerate = 15;
        config.videoGOP = 3;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 2;
        // 设置混流后主播的画面位置
        config.mixUsers = new ArrayList<>();
        TRTCCloudDef.TRTCMixUser mixUser = new TRTCCloudDef.TRTCMixUser();
        mixUser.userId = params.userId;
        mixUser.roomId = null;
        mixUser.zOrder = 0;
        mixUser.x = 0;
        mixUser.y = 0;
        mixUser.width =640;
        mixUser.height = 960;
        mixUser.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        config.mixUsers.add(mixUser);
        TRTCCloudDef.TRTCMixUser mixUser2 = new TRTCCloudDef.TRTCMixUser();
        mixUser2.userId = otherUserId;
        mixUser2.roomId = otherRoomId;
        mixUser2.zOrder = 1;
        // The peer sits directly right of the local user: x = 640, with the same y and width.
        mixUser2.x = mixUser.width;
        mixUser2.y = mixUser.y;
        mixUser2.width = mixUser.width;
        mixUser2.height = 960;
        mixUser2.streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        config.mixUsers.add(mixUser2);
        // 设置云端的混流转码参数
        if(streamId != null && !streamId.equals("")) {
            config.streamId = streamId;
        }
        trtcCloud.setMixTranscodingConfig(config);
    }

    public void connectOtherRoom(String roomId, String userId) {
        this.otherRoomId = roomId;
        this.otherUserId = userId;
        // roomId is inserted without quotes, so it must be numeric text to stay a JSON number;
        // "1234" and "u1" give {"roomId":1234, "userId":"u1"}.
        String params = String.format("{\"roomId\":%s, \"userId\":\"%s\"}", roomId, userId);
        trtcCloud.ConnectOtherRoom(params);
    }
    /**
     * Clears the peer ids first, then removes the cloud mix by passing null to
     * setMixTranscodingConfig.
     */
    public void disconnectOtherRoom() {
        this.otherRoomId = null;
        this.otherUserId = null;
        trtcCloud.DisconnectOtherRoom();
        trtcCloud.setMixTranscodingConfig(null);
    }
    /**
     * Publishes the local big stream to the CDN under streamId.
     */
    public void startPublishing(String streamId) {
        trtcCloud.startPublishing(streamId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }
    public void setRemoteVideoStreamType(String userId, int streamType) {
        trtcCloud.setRemoteVideoStreamType(userId, streamType);
    }
}
