/*
 * Hosts the live room's video views inside a React Native component and connects them to the
 * shared TRTCManager. Room callbacks arrive through RoomEventForwarder in the on* methods here,
 * which keep videoStreams current and give users view slots: 0 for the anchor, 1 for a second or
 * cross-room user, 2 for local preview. When the local user is the anchor, every change of remote
 * video rebuilds the cloud mix-transcoding layout. JS-facing setters change fields and call
 * through cloudHelper, and results return to JS as sendEvent calls keyed by this view's id. Call
 * init or initAndEnter before enterRoom, and destroy or onHostDestroy when the view goes away.
 */
package com.lantanex.app.lanlan.trtc;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.liteav.trtc.TRTCVideoView;
import com.tencent.liteav.trtc.TRTCVideoViewLayout;
import com.tencent.liteav.trtc.VideoStream;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.lantanex.app.lanlan.trtc.camera.CameraOrientationHelper;
import com.lantanex.app.lanlan.trtc.camera.LoganReflector;

import effects.render.beauty.BeautyHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.annotation.Nullable;

public class TRTCVideoViewManager extends TRTCVideoViewLayout implements LifecycleEventListener {
    static final String TAG = "e";
    /**
     * User in the other room after a successful onConnectRoom. It is cleared when connecting
     * fails, when that connection closes, or on onDisconnected. Its video goes to slot 1, and it
     * triggers startMixTranscode whenever its video appears.
     */
    private String connectedUserId;
    /**
     * Second user whose video goes to slot 1. It is changed only through setSecUserId.
     */
    private String secUserId;
    /**
     * Looked up only when setVideoState enables local video, so it stays null until then, and
     * every unregister call checks it first.
     */
    private SensorManager sensorManager;
    /**
     * Last state applied by setVideoState, compared on each call so that repeated identical
     * requests do nothing.
     */
    private Boolean previewEnabled;
    /**
     * Also decides whether reset and resetRoom must stop the local preview.
     */
    private Boolean localEnabled;
    /**
     * While false, onNetworkQuality drops every report.
     */
    public Boolean networkQualityEnabled;
    /**
     * The one-argument constructor sets this to the shared TRTCManager instance, and every room,
     * audio and render call goes through it.
     */
    private TRTCManager cloudHelper;
    /**
     * Pending action after a role switch: 0 none, 1 turn on camera and microphone, 2 turn on
     * microphone only. upDownMic and upDownVideo set it, and onSwitchResult applies it and clears
     * it after a successful switch.
     */
    private int micState;
    private int layoutMode;
    private int renderMode;
    private int mixMode;
    /**
     * Lets enterRoom run only once per cycle. initTRTC, onEnterRoom and destroy reset it.
     */
    private Boolean roomEntered;
    /**
     * Number of 2105 player warnings for the current anchor. setAnchorId resets it to 0.
     */
    private int reconnectCount;
    /**
     * bizId and appId are copied into every mix-transcoding config.
     */
    private int bizId;
    private int appId;
    private SensorEventListener sensorListener;
    /**
     * Remote users whose video is available, one entry per userId. Each entry becomes one mix user
     * on the right half of the mixed frame. reset and resetRoom empty it.
     */
    private ArrayList<VideoStream> videoStreams;
    /**
     * Posted on every requestLayout. It holds this view only weakly.
     */
    private final Runnable layoutRunnable;
    ThemedReactContext mContext;
    /**
     * Set as the manager's TRTC listener so that SDK callbacks reach the on* methods of this view.
     */
    private RoomEventForwarder cloudEventListener;
    BeautyHelper beautyManager;
    /**
     * Passed to startMixTranscode, and used as the mix config's streamId when it is not empty.
     */
    private String mainStreamId;
    /**
     * Published by enterRoom when the local user enters as anchor.
     */
    private String singleStreamId;

    public TRTCVideoViewManager(ThemedReactContext themedReactContext, Boolean bool) {
        super(themedReactContext);
        this.previewEnabled = false;
        this.localEnabled = false;
        this.networkQualityEnabled = false;
        this.cloudHelper = null;
        this.micState = 0;
        this.layoutMode = 1;
        this.renderMode = 1;
        this.mixMode = 1;
        this.roomEntered = false;
        this.reconnectCount = 0;
        this.bizId = 0;
        this.appId = 0;
        this.sensorListener = new RotationSensorListener(this);
        this.videoStreams = new ArrayList<>();
        this.layoutRunnable = new LayoutRunnable(this);
    }

    public TRTCVideoViewManager(ThemedReactContext themedReactContext) {
        super(themedReactContext);
        this.previewEnabled = false;
        this.localEnabled = false;
        this.networkQualityEnabled = false;
        this.cloudHelper = null;
        this.micState = 0;
        this.layoutMode = 1;
        this.renderMode = 1;
        this.mixMode = 1;
        this.roomEntered = false;
        this.reconnectCount = 0;
        this.bizId = 0;
        this.appId = 0;
        this.sensorListener = new RotationSensorListener(this);
        this.videoStreams = new ArrayList<>();
        this.layoutRunnable = new LayoutRunnable(this);
        // Registering for host lifecycle events lets onHostDestroy tear down room state if the
        // host activity goes away without an explicit destroy.
        this.mContext = themedReactContext;
        this.mContext.addLifecycleEventListener(this);
        this.cloudHelper = TRTCManager.getInstance(themedReactContext);
        this.cloudEventListener = new RoomEventForwarder(this);
        this.cloudHelper.setTRTCListener(this.cloudEventListener);
        // BeautyHelper must be initialized before the builder below creates a beauty manager.
        BeautyHelper.initialize(this.mContext);
        this.beautyManager = new BeautyHelper.BeautyManagerBuilder(this.mContext).setMaxFaces(4).setInputTextureType(0)
                .setCreateEglContext(true).setNeedReadBack(false).setListener(null).build();
        // Installs a TextureFrameListener bound to this view as the local video process listener.
        // stopBeauty repeats exactly this after it rebuilds the beauty manager.
        this.cloudHelper.getTRTCCloud().setLocalVideoProcessListener(2, 3, new TextureFrameListener(this));
        this.mainStreamId = null;
        this.singleStreamId = null;
    }

    /**
     * Returns true when userId already has an entry, and then changes nothing, not even the stored
     * streamType. Returns false after appending a new entry. Callers pass the result to
     * renderVideo as force, so a known user is rendered again. Example: with [A], adding A returns
     * true and the list stays [A]; adding B returns false and the list becomes [A, B].
     */
    private boolean addVideoStreamIfAbsent(String userId, int streamType) {
        int size = this.videoStreams.size();
        for (int i = 0; i < size; i++) {
            if (this.videoStreams.get(i).userId.equals(userId)) {
                return true;
            }
        }
        VideoStream videoStream = new VideoStream();
        videoStream.userId = userId;
        videoStream.streamType = streamType;
        this.videoStreams.add(videoStream);
        return false;
    }

    /**
     * Removes the first entry whose userId matches and returns at once, so the loop never reads
     * past the shortened list. An absent user leaves the list unchanged. streamType plays no part
     * in the match.
     */
    private void removeVideoStream(String userId, int streamType) {
        int size = this.videoStreams.size();
        for (int i = 0; i < size; i++) {
            if (this.videoStreams.get(i).userId.equals(userId)) {
                this.videoStreams.remove(i);
                return;
            }
        }
    }

    /**
     * When request is true, asks for transient audio focus on the music stream; otherwise abandons
     * focus. Returns true only when the AudioManager grants the request. A null context returns
     * false. initTRTC requests focus and onExitRoom abandons it.
     */
    @TargetApi(8)
    private boolean setAudioFocus(Context context, boolean request) {
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return request ? audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED : audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Events are addressed by getId(), so only the JS component that owns this view receives them.
     * Exceptions from the bridge are printed and dropped, so a failed dispatch never breaks the
     * native callback that triggered it.
     */
    private void sendEvent(String eventName, @Nullable WritableMap writableMap) {
        try {
            this.mContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, writableMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the local slot: 2 for preview; 0 when there is no anchor or the local user is the
     * anchor; otherwise 1. When disabled, it stops the preview and rebuilds whichever slot held
     * the local user. Example: with anchor B and local user A and preview false, A's camera goes
     * to slot 1.
     */
    private void startLocalVideoView(boolean enable, boolean preview) {
        Log.d(TAG, "innerStartLocalVideo,enable:" + enable + ",preview:" + preview);
        LoganReflector.writeLog("innerStartLocalVideo,enable:" + enable + ",preview:" + preview, 10006);
        // Taken before the new slot is claimed; after setUserId on the new view, a lookup could
        // return the new view instead of the old one.
        TXCloudVideoView oldVideoView = getCloudVideoViewByUseId(this.cloudHelper.getUserId());
        if (enable) {
            TXCloudVideoView videoView;
            if (preview) {
                videoView = getCloudVideoViewByIndex(2);
                Log.d(TAG, "innerStartLocalVideo, use videoview index 2");
            } else if (TextUtils.isEmpty(this.mAnchorId) || this.mAnchorId.equals(this.cloudHelper.getUserId())) {
                videoView = getCloudVideoViewByIndex(0);
                Log.d(TAG, "innerStartLocalVideo, use videoview index 0");
            } else {
                videoView = getCloudVideoViewByIndex(1);
                Log.d(TAG, "innerStartLocalVideo, use videoview index 1");
            }
            videoView.setUserId(this.cloudHelper.getUserId());
            videoView.setVisibility(View.VISIBLE);
            videoView.setTag(R.id.str_tag_type, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            this.cloudHelper.setLocalViewFillMode(true);
            this.cloudHelper.startLocalPreview(videoView);
            // Clears the previous slot only after the preview has moved, so the local user never
            // holds two visible slots.
            if (!(oldVideoView == null || videoView == oldVideoView)) {
                Log.d(TAG, "innerStartLocalVideo found old and clean view id");
                oldVideoView.setUserId(null);
                oldVideoView.setVisibility(View.GONE);
            }
            return;
        }
        Log.d(TAG, "innerStartLocalVideo clean view id");
        // With no slot holding the local user there is nothing to stop, so disabling twice is
        // harmless.
        if (oldVideoView != null) {
            this.cloudHelper.stopLocalPreview();
            // The rebuild puts a fresh view in the same slot through placeViewAtIndex, and
            // clearing its user id frees that slot for later assignment.
            reBuildTXCloudVideoView(getCloudVideoViewIndexByUseId(this.cloudHelper.getUserId())).setUserId(null);
        }
    }

    /**
     * Acts only if userId is in videoStreams. It renders the user again without force so that
     * getVideoViewForUser can move the user to the slot their current role dictates. It then
     * restarts mixing for the connected user, refreshes the mix config and makes the view visible.
     * setAnchorId and setSecUserId call it after a role change.
     */
    private void stopRemoteVideo(String userId) {
        int size = this.videoStreams.size();
        for (int i = 0; i < size; i++) {
            VideoStream videoStream = this.videoStreams.get(i);
            if (videoStream.userId.equals(userId)) {
                renderVideo(userId, false);
                if (this.connectedUserId != null && this.connectedUserId.equalsIgnoreCase(userId)) {
                    this.cloudHelper.startMixTranscode(this.mainStreamId);
                }
                updateMixTranscoding(userId, true);
                showVideoView(userId, 0, 0, 0);
                return;
            }
        }
    }

    /**
     * Acts only when the local user is the anchor. With zero width it clears mixing. Otherwise it
     * builds a 1280x960 canvas: the anchor fills the left 640x960 at z 0, and every stream in
     * videoStreams sits at x 640 with the same size and z 1, 2, and so on. Example: with streams
     * [B, C], B gets z 1 and C gets z 2 at the same spot, so C is drawn over B.
     */
    private void updateMixTranscoding(String userId, boolean available) {
        Log.d(TAG, "updateCloudMixtureParams  mSelfUserId = " + this.mSelfUserId + ";mAnchorId = " + this.mAnchorId + ";userId = " + userId + ";available = " + available + ";mVideosInRoom.size() = " + this.videoStreams.size());
        if (this.mSelfUserId != null && this.mSelfUserId.equals(this.mAnchorId)) {
            if (getWidth() == 0) {
                Log.d(TAG, "updateCloudMixtureParams  getWidth() == 0");
                this.cloudHelper.getTRTCCloud().setMixTranscodingConfig(null);
            } else if (available || userId.equals(this.mSelfUserId) || this.videoStreams.size() >= 1) {
                TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
                config.appId = this.appId;
                config.bizId = this.bizId;
                config.videoWidth = 1280;
                config.videoHeight = 960;
                config.videoGOP = 1;
                config.videoFramerate = 15;
                config.videoBitrate = 800;
                config.audioSampleRate = 48000;
                config.audioBitrate = 64;
                config.audioChannels = 1;
                TRTCCloudDef.TRTCMixUser anchorMixUser = new TRTCCloudDef.TRTCMixUser();
                anchorMixUser.userId = this.mAnchorId;
                anchorMixUser.zOrder = 0;
                anchorMixUser.x = 0;
                anchorMixUser.y = 0;
                anchorMixUser.width = 640;
                anchorMixUser.height = 960;
                config.mixUsers = new ArrayList<>();
                config.mixUsers.add(anchorMixUser);
                int zOrder = 0;
                for (VideoStream videoStream : this.videoStreams) {
                    TRTCCloudDef.TRTCMixUser mixUser = new TRTCCloudDef.TRTCMixUser();
                    mixUser.userId = videoStream.userId;
                    mixUser.streamType = videoStream.streamType;
                    zOrder++;
                    mixUser.zOrder = zOrder;
                    mixUser.x = 640;
                    mixUser.y = 0;
                    mixUser.width = 640;
                    mixUser.height = 960;
                    config.mixUsers.add(mixUser);
                }
                // An empty or null mainStreamId leaves streamId at the SDK default instead of
                // sending an empty id.
                if (!(this.mainStreamId == null || this.mainStreamId.equals(""))) {
                    config.streamId = this.mainStreamId;
                }
                Log.d(TAG, "\u5f00\u542f\u4e86\u63a8\u6d41\u5408\u6d41\u914d\u7f6e");
                this.cloudHelper.getTRTCCloud().setMixTranscodingConfig(config);
            } else {
                Log.d(TAG, "\u65ad\u5f00\u4e86\u8fde\u9ea6\u63a8\u6d41\u914d\u7f6e");
                this.cloudHelper.getTRTCCloud().setMixTranscodingConfig(null);
            }
        }
    }

    /**
     * Releases local preview, audio and slots through resetRoom, which does not call exitRoom. It
     * also stops the sensor and unregisters from the host. Clearing roomEntered lets a later
     * enterRoom run again.
     */
    public void destroy() {
        resetRoom();
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }
        this.mContext.removeLifecycleEventListener(this);
        this.roomEntered = false;
    }

    /**
     * A second call does nothing until roomEntered is cleared. An anchor publishes singleStreamId
     * and starts camera (slot 0 or 1) and microphone before the SDK enterRoom call, so media is
     * ready on entry. The volume-evaluation interval is set to 0 here; upDownMic and
     * onRemoteVideoAvailable later set 300.
     */
    public void enterRoom(int role, int roomId, String userSig) {
        if (!roomEntered) {
            roomEntered = true;
            cloudHelper.updateRoleAndRoom(role, roomId, userSig);
            if (role == TRTCCloudDef.TRTCRoleAnchor) {
                cloudHelper.startPublishing(singleStreamId);
                setVideoState(true, false);
                cloudHelper.setLocalAudioEnabled(true);
            }
            cloudHelper.getTRTCCloud().enableAudioVolumeEvaluation(0);
            cloudHelper.enterRoom();
            Log.d(TAG, "enterRoom");
        }
    }

    /**
     * Drops local room state without exiting the room and tells JS with an onTRTCError event that
     * carries no payload.
     */
    public void handleError() {
        resetRoom();
        sendEvent("onTRTCError", null);
    }

    /**
     * Looks only at slots 0 and 1: empty slots are hidden. A filled slot gets its stored float
     * params only when setFirstRegion or setSecondRegion marked them changed, and the flag is then
     * cleared so later calls skip the work. This method never makes a view visible; showVideoView
     * does that.
     */
    @Override
    protected void initFloatLayout() {
        for (int i = 0; i < 2; i++) {
            TRTCVideoView videoView = this.mVideoViewList.get(i);
            String userId = videoView.getUserId();
            if (TextUtils.isEmpty(userId)) {
                videoView.setVisibility(View.GONE);
            } else {
                if (i == 0 && this.mRefreshA) {
                    Log.d(TAG, "initFloatLayout: refresh 0");
                    videoView.setLayoutParams(this.mFloatParamList.get(0));
                    this.mRefreshA = false;
                } else if (i == 1 && this.mRefreshB) {
                    videoView.setLayoutParams(this.mFloatParamList.get(1));
                    this.mRefreshB = false;
                }
                Log.d(TAG, "initFloatLayout:" + userId + "," + this.mAnchorId);
            }
        }
    }

    public void init(int sdkAppId, String userId, int bizId, int appId, Boolean videoMirror) {
        initTRTC(sdkAppId, userId, bizId, appId, videoMirror);
    }

    /**
     * Same as init, then starts the local camera in preview slot 2. It does not enter the room;
     * enterRoom must still be called.
     */
    public void initAndEnter(int sdkAppId, String userId, int bizId, int appId, Boolean videoMirror) {
        initTRTC(sdkAppId, userId, bizId, appId, videoMirror);
        setVideoState(true, true);
    }

    /**
     * Order matters. The manager gets its parameters before any audio call. The ids are stored for
     * later mix configs. JS hears onInit. roomEntered is cleared so the next enterRoom is
     * accepted. Remote audio is enabled, and audio focus is requested last.
     */
    private void initTRTC(int sdkAppId, String userId, int bizId, int appId, Boolean videoMirror) {
        this.cloudHelper.setParams(sdkAppId, userId, videoMirror, appId, bizId);
        this.bizId = bizId;
        this.appId = appId;
        setUserId(userId);
        sendEvent("onInit", null);
        this.roomEntered = false;
        onRoomEnter();
        this.cloudHelper.setRemoteAudioEnabled(true);
        setAudioFocus(this.mContext, true);
    }

    /**
     * err 0 means success. The peer is then recorded and mixing restarts with mainStreamId. Any
     * other value clears the peer. JS gets the err, userId and errMsg in both cases.
     */
    public void onConnectRoom(String userId, int err, String errMsg) {
        if (err == 0) {
            this.connectedUserId = userId;
            this.cloudHelper.startMixTranscode(this.mainStreamId);
        } else {
            this.connectedUserId = null;
        }
        WritableMap params = Arguments.createMap();
        params.putInt("err", err);
        params.putString("userId", userId);
        params.putString("errMsg", errMsg);
        sendEvent("onConnectRoom", params);
    }

    /**
     * Acts only when a peer is recorded and the closed user matches it, ignoring case. The int
     * argument is not used.
     */
    public void onConnectionClosed(String userId, int i) {
        if (!TextUtils.isEmpty(this.connectedUserId)) {
            if (userId.equalsIgnoreCase(this.connectedUserId)) {
                this.connectedUserId = null;
                this.cloudHelper.disconnectOtherRoom();
            }
        }
    }

    /**
     * Clears the peer whatever the error code is and tells JS with an onDisConnectRoom event.
     */
    public void onDisconnected(int errCode, String errMsg) {
        this.connectedUserId = null;
        sendEvent("onDisConnectRoom", null);
    }

    /**
     * Clears roomEntered so another enterRoom call is accepted. JS is told only when elapsed is
     * positive, so zero or negative values send nothing.
     */
    public void onEnterRoom(long elapsed) {
        this.roomEntered = false;
        Log.d(TAG, "onEnterRoom");
        if (elapsed > 0) {
            sendEvent("onEnterRoomComplete", null);
        }
    }

    /**
     * Gives back the audio focus that initTRTC requested.
     */
    public void onExitRoom(int reason) {
        Log.d(TAG, "onExitRoom");
        setAudioFocus(this.mContext, false);
    }

    @Override
    public void onHostDestroy() {
        // Same teardown as destroy, except that roomEntered is left unchanged.
        resetRoom();
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }
        this.mContext.removeLifecycleEventListener(this);
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostResume() {
    }

    /**
     * Rebuilds the slot that held the user so that a stale render surface is not reused. An index
     * of -1 means the user held no slot, and then nothing happens.
     */
    @Override
    public void onMemberLeave(String userId, int reason) {
        int index = getCloudVideoViewIndexByUseId(userId);
        if (-1 != index) {
            reBuildTXCloudVideoView(index).setUserId(null);
            Log.d(TAG, "onMemberLeave, rebuild view");
        }
    }

    /**
     * An entry with a null userId is stored under the local user's id. Entries whose id is still
     * null are skipped, and a repeated id keeps its last volume. Example: local user A with
     * [(null, 40), (B, 10)] sends {A: 40, B: 10}.
     */
    public void onMemberVoice(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        WritableMap params = Arguments.createMap();
        for (TRTCCloudDef.TRTCVolumeInfo volumeInfo : userVolumes) {
            String userId = volumeInfo.userId;
            if (userId == null) {
                userId = this.cloudHelper.getUserId();
            }
            if (userId != null) {
                params.putInt(userId, volumeInfo.volume);
            }
        }
        sendEvent("onMemberVoice", params);
    }

    /**
     * With no anchor, or with the local user as anchor, it reports the local quality. Otherwise it
     * reports the anchor's entry from remoteQuality, and sends nothing if the anchor is not in the
     * list.
     */
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        if (!this.networkQualityEnabled) {
            return;
        }
        if (TextUtils.isEmpty(this.mAnchorId) || this.mAnchorId.equals(this.cloudHelper.getUserId())) {
            WritableMap params = Arguments.createMap();
            params.putInt("quality", localQuality.quality);
            sendEvent("onNetworkQuality", params);
            return;
        }
        for (TRTCCloudDef.TRTCQuality quality : remoteQuality) {
            if (this.mAnchorId.equals(quality.userId)) {
                WritableMap params = Arguments.createMap();
                params.putInt("quality", quality.quality);
                sendEvent("onNetworkQuality", params);
                return;
            }
        }
    }

    public void onPlayerEvent(int warningCode, String warningMsg, Bundle bundle) {
        // After more than three 2105 events the anchor's remote stream is switched to type 1, once.
        if (warningCode == 2105 && this.reconnectCount >= 0) {
            this.reconnectCount++;
            if (this.reconnectCount > 3 && this.cloudHelper != null) {
                this.cloudHelper.setRemoteVideoStreamType(this.mAnchorId, 1);
                this.reconnectCount = -1000;
            }
        }
    }

    /**
     * Video becoming available from any user other than the anchor (compared ignoring case) turns
     * volume evaluation on at 300; becoming unavailable changes nothing.
     */
    public void onRemoteVideoAvailable(String userId, boolean available) {
        if (!userId.equalsIgnoreCase(this.mAnchorId) && available) {
            this.cloudHelper.getTRTCCloud().enableAudioVolumeEvaluation(300);
        }
    }

    /**
     * Only makes the user's slot visible; stream type and frame size are not used.
     */
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        showVideoView(userId, streamType, width, height);
    }

    public void onRemoteUserEnterRoom(String userId) {
        Log.d(TAG, "onRemoteUserEnterRoom:" + userId);
    }

    public void onUserAudioAvailable(String userId, boolean available) {
        Log.d(TAG, "onUserAudioAvailable:" + userId + ",available:" + available);
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
        Log.d(TAG, "onUserSubStreamAvailable:" + userId + ",available:" + available);
    }

    public void onRemoteVideoStatus(String str, boolean z) {
    }

    public void onStatusUpdate(String str) {
    }

    /**
     * On success it applies the action queued in micState and then clears it. On failure micState
     * keeps its value until a later successful switch.
     */
    public void onSwitchResult(int errCode, String errMsg) {
        if (errCode == 0) {
            if (1 == this.micState) {
                setVideoState(true, false);
                this.cloudHelper.setLocalAudioEnabled(true);
            } else if (2 == this.micState) {
                this.cloudHelper.setLocalAudioEnabled(true);
            }
            this.micState = 0;
        }
    }

    public void onTRTCErrorAndTry(int code) {
        WritableMap params = Arguments.createMap();
        params.putInt("code", code);
        sendEvent("onTRTCErrorAndTry", params);
    }

    /**
     * When video becomes available, the user is added and rendered with force set when already
     * known, JS is told, and mixing restarts for the connected peer. When it becomes unavailable,
     * the view stops, the entry is removed, the user's slot is rebuilt, and the remaining users
     * render again without force so they can take the slots their roles give them. The mix config
     * is refreshed in both cases.
     */
    public void onUserVideoAvailable(String userId, boolean available) {
        Log.d(TAG, "onUserVideoAvailable:" + userId + ",available:" + available);
        WritableMap params = Arguments.createMap();
        params.putString("userId", userId);
        if (available) {
            renderVideo(userId, addVideoStreamIfAbsent(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
            sendEvent("onVideoResume", params);
            if (this.connectedUserId != null && this.connectedUserId.equalsIgnoreCase(userId)) {
                this.cloudHelper.startMixTranscode(this.mainStreamId);
            }
        } else {
            this.cloudHelper.stopRemoteView(userId);
            removeVideoStream(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            onMemberLeave(userId, 0);
            int size = this.videoStreams.size();
            for (int i = 0; i < size; i++) {
                renderVideo(this.videoStreams.get(i).userId, false);
            }
            sendEvent("onVideoPause", params);
        }
        updateMixTranscoding(userId, available);
    }

    @Override
    public TRTCVideoView reBuildTXCloudVideoView(int index) {
        // The base class creates the replacement view; placeViewAtIndex then swaps it into mLayout
        // at the same index with that slot's float params.
        TRTCVideoView videoView = super.reBuildTXCloudVideoView(index);
        placeViewAtIndex(videoView, index);
        return videoView;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The posted runnable measures and lays out the view tree itself after the normal request,
        // so resized children get their new bounds.
        post(this.layoutRunnable);
    }

    /**
     * Same as resetRoom, but it also leaves the SDK room.
     */
    public void reset() {
        if (this.localEnabled) {
            this.cloudHelper.stopLocalPreview();
        }
        this.cloudHelper.setLocalAudioEnabled(false);
        this.cloudHelper.exitRoom();
        this.mAnchorId = null;
        this.videoStreams.clear();
        clear();
    }

    /**
     * Stops local media only when it was enabled, empties the stream list, forgets the anchor, and
     * clears the slots through clear().
     */
    public void resetRoom() {
        if (this.localEnabled) {
            this.cloudHelper.stopLocalPreview();
        }
        this.cloudHelper.setLocalAudioEnabled(false);
        this.mAnchorId = null;
        this.videoStreams.clear();
        clear();
    }

    /**
     * For each id, in order, this does what onUserVideoAvailable does for available video. It also
     * makes the slot visible at once instead of waiting for a first frame.
     */
    public void resumeRemoteVideos(ReadableArray userIds) {
        for (int i = 0; i < userIds.size(); i++) {
            String userId = userIds.getString(i);
            Log.d(TAG, "continueReceiveVideo   userId:" + userId);
            renderVideo(userId, addVideoStreamIfAbsent(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
            if (this.connectedUserId != null && this.connectedUserId.equalsIgnoreCase(userId)) {
                this.cloudHelper.startMixTranscode(this.mainStreamId);
            }
            updateMixTranscoding(userId, true);
            showVideoView(userId, 0, 0, 0);
        }
    }

    /**
     * Does nothing when both flags already match. Every change of state calls startLocalVideoView.
     * Enabling then registers the accelerometer listener at normal rate; disabling unregisters it
     * when a sensor manager exists.
     */
    private void setVideoState(boolean enable, boolean preview) {
        if (this.localEnabled != enable || this.previewEnabled != preview) {
            this.localEnabled = enable;
            this.previewEnabled = preview;
            startLocalVideoView(enable, preview);
            if (enable) {
                this.sensorManager = (SensorManager) this.mContext.getSystemService(Context.SENSOR_SERVICE);
                this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                return;
            }
            if (this.sensorManager != null) {
                this.sensorManager.unregisterListener(this.sensorListener);
            }
        }
    }

    @Override
    public void setAnchorId(String userId) {
        // True only on a real change. Example: with "A" stored, setting "A" is false and setting
        // null is true; with null stored, setting null is false.
        if ((userId == null || !userId.equals(this.mAnchorId)) && (userId != null || this.mAnchorId != null)) {
            this.reconnectCount = 0;
            this.mAnchorId = userId;
            Log.d(TAG, "change anchorId:" + userId);
            // A new non-empty anchor is re-rendered so its stream moves to slot 0.
            if (!TextUtils.isEmpty(userId)) {
                stopRemoteVideo(userId);
            }
        }
    }

    public void setCameraZoomRatio(float ratio) {
        this.cloudHelper.setCameraZoomRatio(ratio);
    }

    /**
     * The region is marked for refresh only if width, height, top or left differs. The shared
     * params object is changed in place, and initFloatLayout applies it to slot 0 only when
     * marked. Example: stored 100x200 at (0, 0); calling again with 100x200 at (0, 0) leaves the
     * flag false.
     */
    public void setFirstRegion(int x, int y, int width, int height) {
        Log.d(TAG, "setFirstVideoRegion:x:" + x + ",y:" + y + ",width:" + width + ",height:" + height);
        RelativeLayout.LayoutParams layoutParams = this.mFloatParamList.get(0);
        this.mRefreshA = !(layoutParams.width == width && layoutParams.height == height && layoutParams.topMargin == y && layoutParams.leftMargin == x);
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = y;
        layoutParams.leftMargin = x;
        initFloatLayout();
    }

    /**
     * Both the anchor's big stream and stream type 1 are rotated 90 degrees and slot 0 is
     * stretched to fill the parent. false sets rotation back to 0 and puts back the float params.
     */
    public void setFullScreen(Boolean fullScreen) {
        LoganReflector.writeLog("setFullScreen:" + fullScreen, 10006);
        TRTCCloud trtcCloud = this.cloudHelper.getTRTCCloud();
        if (fullScreen) {
            TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
            renderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
            trtcCloud.setRemoteRenderParams(this.mAnchorId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, renderParams);
            trtcCloud.setRemoteRenderParams(this.mAnchorId, 1, renderParams);
            setFullScreenLayout();
            return;
        }
        TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
        renderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        trtcCloud.setRemoteRenderParams(this.mAnchorId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, renderParams);
        trtcCloud.setRemoteRenderParams(this.mAnchorId, 1, renderParams);
        restoreFloatLayout();
    }

    public void setFullScreenLayout() {
        TXCloudVideoView videoView = getCloudVideoViewByIndex(0);
        if (videoView != null) {
            // A new params object is used, so the float params list stays untouched for
            // restoreFloatLayout.
            videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void restoreFloatLayout() {
        TXCloudVideoView videoView = getCloudVideoViewByIndex(0);
        if (videoView != null) {
            videoView.setLayoutParams(this.mFloatParamList.get(0));
        }
    }

    public void setLocalVideoMute(boolean mute) {
        this.cloudHelper.muteLocalVideo(mute);
    }

    public void setLocalAudioMute(boolean enabled) {
        this.cloudHelper.setMicEnabled(enabled);
    }

    public void setMainStreamId(String streamId) {
        this.mainStreamId = streamId;
    }

    public void setMirror(boolean mirror) {
        this.cloudHelper.setLocalViewMirror(mirror);
    }

    /**
     * Each key that is present is applied to beautyManager in the map's iteration order. Unknown
     * keys are ignored, and numbers are narrowed to float.
     */
    public void setPrefaceParams(ReadableMap readableMap) {
        ReadableMapKeySetIterator keySetIterator = readableMap.keySetIterator();
        while (keySetIterator.hasNextKey()) {
            String nextKey = keySetIterator.nextKey();
            switch (nextKey) {
                case "selectedFilter":
                    this.beautyManager.setFilterName(readableMap.getString(nextKey));
                    break;
                case "selectedFilterLevel":
                    this.beautyManager.setFilterLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "skinDetectEnable":
                    this.beautyManager.setSkinDetectEnable(readableMap.getInt(nextKey));
                    break;
                case "blurShape":
                    this.beautyManager.setBlurShape(readableMap.getInt(nextKey));
                    break;
                case "blurLevel":
                    this.beautyManager.setBlurLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "whiteLevel":
                    this.beautyManager.setWhiteLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "redLevel":
                    this.beautyManager.setRedLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "eyelightingLevel":
                    this.beautyManager.setEyeLightingLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "beautyToothLevel":
                    this.beautyManager.setBeautyToothLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "enlargingLevel":
                    this.beautyManager.setEnlargingLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "thinningLevel":
                    this.beautyManager.setThinningLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "jewLevel":
                    this.beautyManager.setJewLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "noseLevel":
                    this.beautyManager.setNoseLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "foreheadLevel":
                    this.beautyManager.setForeheadLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "mouthLevel":
                    this.beautyManager.setMouthLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "cheekVLevel":
                    this.beautyManager.setCheekVLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "selectedSticker":
                    this.beautyManager.setSticker(readableMap.getString(nextKey), "normal");
                    break;
                case "sharpenLevel":
                    this.beautyManager.setSharpenLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "microPouchLevel":
                    this.beautyManager.setMicroPouchLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "microNasolabialLevel":
                    this.beautyManager.setMicroNasolabialLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "cheekNarrowLevel":
                    this.beautyManager.setCheekNarrowLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "cheekSmallLevel":
                    this.beautyManager.setCheekSmallLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "bonesLevel":
                    this.beautyManager.setBonesLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "lowerJawLevel":
                    this.beautyManager.setLowerJawLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "eyeCircleLevel":
                    this.beautyManager.setEyeCircleLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "canthusLevel":
                    this.beautyManager.setCanthusLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "eyeSpaceLevel":
                    this.beautyManager.setEyeSpaceLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "eyeRotateLevel":
                    this.beautyManager.setEyeRotateLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "longNoseLevel":
                    this.beautyManager.setLongNoseLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "philtrumLevel":
                    this.beautyManager.setPhiltrumLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "smileLevel":
                    this.beautyManager.setSmileLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "slimmingLevel":
                    this.beautyManager.setSlimmingLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "longLegLevel":
                    this.beautyManager.setLongLegLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "thinWaistLevel":
                    this.beautyManager.setThinWaistLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "shoulderLevel":
                    this.beautyManager.setShoulderLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "hipSlimLevel":
                    this.beautyManager.setHipSlimLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "headSlimLevel":
                    this.beautyManager.setHeadSlimLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "legsSlimLevel":
                    this.beautyManager.setLegsSlimLevel((float) readableMap.getDouble(nextKey));
                    break;
                case "selectedMakeup":
                    // The makeup level is read from the same map under selectedMakeupLevel, so it
                    // must be sent together with selectedMakeup. That key has no case of its own
                    // and falls to default.
                    this.beautyManager.setMakeup(readableMap.getString(nextKey), (float) readableMap.getDouble("selectedMakeupLevel"));
                    break;
                default:
                    break;
            }
        }
    }

    public void setRemoteAudioMute(boolean enabled) {
        this.cloudHelper.setRemoteAudioEnabled(enabled);
    }

    public void setRemoteAudioVolume(String userId, int volume) {
        Log.d(TAG, "setRemoteAudioVolume userId:" + userId + "; volume:" + volume);
        this.cloudHelper.setRemoteAudioVolume(userId, volume);
    }

    public void setSecUserId(String userId) {
        // Same change test as setAnchorId. A new non-empty user is re-rendered so its stream moves
        // to slot 1. reconnectCount is not touched.
        if ((userId == null || !userId.equals(this.secUserId)) && (userId != null || this.secUserId != null)) {
            this.secUserId = userId;
            Log.d(TAG, "setSecUserId:" + userId);
            if (!TextUtils.isEmpty(this.secUserId)) {
                stopRemoteVideo(userId);
            }
        }
    }

    /**
     * Same refresh rule as setFirstRegion, applied to slot 1 and mRefreshB.
     */
    public void setSecondRegion(int x, int y, int width, int height) {
        Log.d(TAG, "setSecondVideoRegion:x:" + x + ",y:" + y + ",width:" + width + ",height:" + height);
        RelativeLayout.LayoutParams layoutParams = this.mFloatParamList.get(1);
        this.mRefreshB = !(layoutParams.width == width && layoutParams.height == height && layoutParams.topMargin == y && layoutParams.leftMargin == x);
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = y;
        layoutParams.leftMargin = x;
        initFloatLayout();
    }

    public void setSingleStreamId(String streamId) {
        this.singleStreamId = streamId;
    }

    /**
     * The outcome arrives later through onConnectRoom.
     */
    public void connectOtherRoom(String roomId, String userId) {
        this.cloudHelper.connectOtherRoom(roomId, userId);
    }

    public void setVoiceType(int voiceType) {
        this.cloudHelper.setVoiceChangerType(voiceType);
    }

    /**
     * A null userId means the local user. If no slot holds the user, nothing changes. The stream
     * type and size arguments are not used.
     */
    public void showVideoView(String userId, int streamType, int width, int height) {
        TXCloudVideoView videoView;
        if (userId == null) {
            videoView = getCloudVideoViewByUseId(this.cloudHelper.getUserId());
        } else {
            videoView = getCloudVideoViewByUseId(userId);
        }
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
    }

    public void startVideo() {
        // Starts the camera in preview slot 2; stopVideo turns it off.
        setVideoState(true, true);
    }

    /**
     * Releasing the manager and building a new one with the same settings drops every beauty
     * parameter applied so far. The listener is installed again so it sees the new instance.
     * Nothing happens when beautyManager is null.
     */
    public void stopBeauty() {
        if (this.beautyManager != null) {
            this.beautyManager.release();
            this.beautyManager = new BeautyHelper.BeautyManagerBuilder(this.mContext).setMaxFaces(4).setInputTextureType(0)
                    .setCreateEglContext(true).setNeedReadBack(false).setListener(null).build();
            this.cloudHelper.getTRTCCloud().setLocalVideoProcessListener(2, 3, new TextureFrameListener(this));
        }
    }

    public void stopLocal() {
        // Only ends the cross-room connection; local media is left as it is.
        this.cloudHelper.disconnectOtherRoom();
    }

    public void stopVideo() {
        setVideoState(false, false);
    }

    public void switchCamera() {
        LoganReflector.writeLog("switchCamera", 10006);
        this.cloudHelper.switchCamera();
        if (this.beautyManager != null) {
            // Facing is 1 when the manager reports mirroring and 0 otherwise.
            // CameraOrientationHelper supplies the matching orientation for the beauty pipeline.
            int facing = this.cloudHelper.isVideoMirror() ? 1 : 0;
            this.beautyManager.onCameraChanged(facing, CameraOrientationHelper.getOrientationForFacing(facing));
        }
    }

    /**
     * Local video is always turned off first. If the user is already anchor and anchor is
     * requested, the microphone starts now with no role switch. An anchor request queues micState
     * 2, so the microphone starts only when onSwitchResult reports success. Any other role mutes
     * the microphone at once.
     */
    public void upDownMic(int role) {
        setVideoState(false, false);
        LoganReflector.writeLog("upDownMic:" + role, 10006);
        Log.d(TAG, "upDownMic:" + role);
        if (this.cloudHelper.getRole() == TRTCCloudDef.TRTCRoleAnchor && role == TRTCCloudDef.TRTCRoleAnchor) {
            this.cloudHelper.getTRTCCloud().enableAudioVolumeEvaluation(300);
            this.cloudHelper.setLocalAudioEnabled(true);
            this.micState = 0;
            return;
        }
        this.cloudHelper.setRole(role);
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            this.cloudHelper.getTRTCCloud().enableAudioVolumeEvaluation(300);
            this.micState = 2;
        } else {
            this.cloudHelper.setLocalAudioEnabled(false);
            this.micState = 0;
        }
    }

    /**
     * If the user is already anchor and anchor is requested, camera and microphone start now. An
     * anchor request queues micState 1 for onSwitchResult. Any other role stops camera and
     * microphone at once.
     */
    public void upDownVideo(int role) {
        LoganReflector.writeLog("upDownVideo:" + role, 10006);
        Log.d(TAG, "upDownVideo:" + role);
        if (this.cloudHelper.getRole() == role && role == TRTCCloudDef.TRTCRoleAnchor) {
            setVideoState(true, false);
            this.cloudHelper.setLocalAudioEnabled(true);
            this.micState = 0;
            return;
        }
        this.cloudHelper.setRole(role);
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            this.micState = 1;
        } else {
            setVideoState(false, false);
            this.cloudHelper.setLocalAudioEnabled(false);
            this.micState = 0;
        }
    }

    /**
     * Does nothing when getVideoViewForUser returns null: the user has no slot, or already shows
     * in its slot and force is false. Fill mode is set on the big stream and on stream type 1
     * before the remote view starts.
     */
    private void renderVideo(String userId, Boolean force) {
        TXCloudVideoView videoView = getVideoViewForUser(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, force);
        if (videoView != null) {
            initFloatLayout();
            TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
            renderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
            this.cloudHelper.getTRTCCloud().setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, renderParams);
            this.cloudHelper.getTRTCCloud().setRemoteRenderParams(userId, 1, renderParams);
            this.cloudHelper.startRemoteView(userId, videoView);
            Log.d(TAG, "renderVideo:" + userId);
        }
    }

    @Override
    public TXCloudVideoView getCloudVideoViewByIndex(int index) {
        // An index past the list returns null instead of throwing.
        if (this.mVideoViewList.size() > index) {
            return this.mVideoViewList.get(index);
        }
        return null;
    }

    /**
     * Slot 0 goes to the anchor, or to any user when anchor, second user and peer are all empty;
     * slot 1 goes to the second user or the peer; everyone else gets null. Example: with anchor A
     * and second user B, user C gets null.
     */
    public TXCloudVideoView getVideoViewForUser(String userId, int streamType, Boolean force) {
        TXCloudVideoView videoView;
        if ((TextUtils.isEmpty(this.mAnchorId) && TextUtils.isEmpty(this.secUserId) && TextUtils.isEmpty(this.connectedUserId)) || userId.equals(this.mAnchorId)) {
            videoView = getCloudVideoViewByIndex(0);
            Log.d(TAG, "onMemberEnter, use videoview index 0");
        } else if (userId.equals(this.secUserId) || userId.equals(this.connectedUserId)) {
            videoView = getCloudVideoViewByIndex(1);
            Log.d(TAG, "onMemberEnter, use videoview index 1");
        } else {
            videoView = null;
        }
        if (videoView != null) {
            // Already in this slot: the slot is returned, except that it becomes null when the SDK
            // already renders this user into it and force is false.
            if (userId.equals(videoView.getUserId())) {
                if (videoView.equals(this.cloudHelper.getRemoteView(userId))) {
                    Log.d(TAG, "onMemberEnter, use same video view");
                    if (!force) {
                        videoView = null;
                    }
                }
                return videoView;
            }
            // When this user still owns some other view, that old view is cleared and hidden before
            // the chosen slot is assigned.
            TXCloudVideoView oldVideoView = getCloudVideoViewByUseId(userId);
            if (oldVideoView != null) {
                Log.d(TAG, "onMemberEnter, found old view");
                oldVideoView.setUserId(null);
                oldVideoView.setVisibility(View.GONE);
            }
            videoView.setUserId(userId);
            videoView.setTag(R.id.str_tag_type, streamType);
        }
        return videoView;
    }

    private TRTCVideoView placeViewAtIndex(TRTCVideoView videoView, int index) {
        // Expects mLayout to have a child at index. Removing then adding at the same index keeps
        // the order of the other children.
        videoView.setLayoutParams(this.mFloatParamList.get(index));
        this.mLayout.removeViewAt(index);
        this.mLayout.addView(videoView, index);
        return videoView;
    }

    // Forces a full measure and layout pass of the view and its children after requestLayout().
    private static class LayoutRunnable implements Runnable {
        private int cachedCount1 = 0;
        private int cachedCount2 = 0;
        private int cachedCount3 = 0;
        private int cachedCount4 = 0;
        /**
         * The runnable is posted to the message queue, so a weak reference lets the view be
         * collected after unmount; run then does nothing.
         */
        private WeakReference<ViewGroup> groupRef;

        public LayoutRunnable(ViewGroup viewGroup) {
            this.groupRef = new WeakReference<>(viewGroup);
        }

        @Override
        public void run() {
            ViewGroup viewGroup = this.groupRef.get();
            if (viewGroup != null) {
                // Measures at the current width and height with EXACTLY, then lays out at the
                // current bounds, so the view's own size stays the same.
                viewGroup.measure(View.MeasureSpec.makeMeasureSpec(viewGroup.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewGroup.getHeight(), View.MeasureSpec.EXACTLY));
                viewGroup.layout(viewGroup.getLeft(), viewGroup.getTop(), viewGroup.getRight(), viewGroup.getBottom());
                // The cast assumes the runnable was built by TRTCVideoViewManager, which is the
                // only place one is created.
                RelativeLayout mainView = ((TRTCVideoViewManager) viewGroup).getMainView();
                int width = viewGroup.getWidth();
                int height = viewGroup.getHeight();
                int childCount = mainView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = mainView.getChildAt(i);
                    ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                    // Only children whose params size differs from their laid-out size are
                    // measured again, at the full size of the parent, and laid out at their
                    // current bounds.
                    if (!(layoutParams.width == childAt.getWidth() && layoutParams.height == childAt.getHeight())) {
                        childAt.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                        childAt.layout(childAt.getLeft(), childAt.getTop(), childAt.getRight(), childAt.getBottom());
                        Log.d(TRTCVideoViewManager.TAG, "child, layout w:" + width + ", h:" + height);
                    }
                }
                Log.d(TRTCVideoViewManager.TAG, "layout w:" + viewGroup.getWidth() + ", h:" + viewGroup.getHeight());
            }
        }
    }
}
