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
    private String connectedUserId;
    private String secUserId;
    private SensorManager sensorManager;
    private Boolean previewEnabled;
    private Boolean localEnabled;
    public Boolean networkQualityEnabled;
    private TRTCManager cloudHelper;
    private int micState;
    private int layoutMode;
    private int renderMode;
    private int mixMode;
    private Boolean roomEntered;
    private int reconnectCount;
    private int bizId;
    private int appId;
    private SensorEventListener sensorListener;
    private ArrayList<VideoStream> videoStreams;
    private final Runnable layoutRunnable;
    ThemedReactContext mContext;
    private RoomEventForwarder cloudEventListener;
    BeautyHelper beautyManager;
    private String mainStreamId;
    private String singleStreamId;

    /**
     * This constructor leaves mContext and cloudHelper unset and registers no listeners. Only the
     * single-argument constructor wires the cloud, lifecycle and beauty pipeline.
     */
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
        this.sensorListener = new ProximityListener(this);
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
        this.sensorListener = new ProximityListener(this);
        this.videoStreams = new ArrayList<>();
        this.layoutRunnable = new LayoutRunnable(this);
        this.mContext = themedReactContext;
        this.mContext.addLifecycleEventListener(this);
        this.cloudHelper = TRTCManager.getInstance(themedReactContext);
        this.cloudEventListener = new RoomEventForwarder(this);
        this.cloudHelper.setTRTCListener(this.cloudEventListener);
        BeautyHelper.initialize(this.mContext);
        this.beautyManager = new BeautyHelper.BeautyManagerBuilder(this.mContext).setMaxFaces(4).setInputTextureType(0)
                .setCreateEglContext(true).setNeedReadBack(false).setListener(null).build();
        // Local frames pass through TextureFrameListener before they are encoded.
        this.cloudHelper.getTRTCCloud().setLocalVideoProcessListener(2, 3, new TextureFrameListener(this));
        this.mainStreamId = null;
        this.singleStreamId = null;
    }

    /**
     * Returns true when the user was already tracked, false after adding a new entry. Callers pass
     * this result to renderVideo as its force flag, so a user already tracked is re-bound even
     * when it keeps the same view.
     */
    private boolean addVideoStreamIfAbsent(String str, int i) {
        int size = this.videoStreams.size();
        for (int i2 = 0; i2 < size; i2++) {
            if (this.videoStreams.get(i2).userId.equals(str)) {
                return true;
            }
        }
        VideoStream videoStream = new VideoStream();
        videoStream.userId = str;
        videoStream.streamType = i;
        this.videoStreams.add(videoStream);
        return false;
    }

    private void removeVideoStream(String str, int i) {
        int size = this.videoStreams.size();
        for (int i2 = 0; i2 < size; i2++) {
            if (this.videoStreams.get(i2).userId.equals(str)) {
                this.videoStreams.remove(i2);
                return;
            }
        }
    }

    @TargetApi(8)
    private boolean setAudioFocus(Context context, boolean z) {
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return z ? audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED : audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void sendEvent(String str, @Nullable WritableMap writableMap) {
        try {
            this.mContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), str, writableMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View index 2 serves preview mode. Index 0 serves the case where self is the anchor or there
     * is no anchor, and index 1 serves a guest. A different view that still carries the local user
     * id is then detached and hidden so the local user appears only once.
     */
    private void startLocalVideoView(boolean z, boolean z2) {
        Log.d(TAG, "innerStartLocalVideo,enable:" + z + ",preview:" + z2);
        LoganReflector.writeLog("innerStartLocalVideo,enable:" + z + ",preview:" + z2, 10006);
        TXCloudVideoView videoViewForUser = getCloudVideoViewByUseId(this.cloudHelper.getUserId());
        if (z) {
            TXCloudVideoView cloudVideoViewByIndex;
            if (z2) {
                cloudVideoViewByIndex = getCloudVideoViewByIndex(2);
                Log.d(TAG, "innerStartLocalVideo, use videoview index 2");
            } else if (TextUtils.isEmpty(this.mAnchorId) || this.mAnchorId.equals(this.cloudHelper.getUserId())) {
                cloudVideoViewByIndex = getCloudVideoViewByIndex(0);
                Log.d(TAG, "innerStartLocalVideo, use videoview index 0");
            } else {
                cloudVideoViewByIndex = getCloudVideoViewByIndex(1);
                Log.d(TAG, "innerStartLocalVideo, use videoview index 1");
            }
            cloudVideoViewByIndex.setUserId(this.cloudHelper.getUserId());
            cloudVideoViewByIndex.setVisibility(View.VISIBLE);
            cloudVideoViewByIndex.setTag(R.id.str_tag_type, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            this.cloudHelper.setLocalViewFillMode(true);
            this.cloudHelper.startLocalPreview(cloudVideoViewByIndex);
            // This check runs after startLocalPreview, so the old view is cleared only once the
            // new one is rendering.
            if (!(videoViewForUser == null || cloudVideoViewByIndex == videoViewForUser)) {
                Log.d(TAG, "innerStartLocalVideo found old and clean view id");
                videoViewForUser.setUserId(null);
                videoViewForUser.setVisibility(View.GONE);
            }
            return;
        }
        Log.d(TAG, "innerStartLocalVideo clean view id");
        // When disabling, the local view is rebuilt rather than only hidden, which drops the old
        // surface before the id is cleared.
        if (videoViewForUser != null) {
            this.cloudHelper.stopLocalPreview();
            reBuildTXCloudVideoView(getCloudVideoViewIndexByUseId(this.cloudHelper.getUserId())).setUserId(null);
        }
    }

    /**
     * This acts only when the user is tracked. It re-renders without forcing, restarts the
     * cross-room mix for the connected user, refreshes the mix and shows the view.
     */
    private void stopRemoteVideo(String str) {
        int size = this.videoStreams.size();
        for (int i = 0; i < size; i++) {
            VideoStream videoStream = this.videoStreams.get(i);
            if (videoStream.userId.equals(str)) {
                renderVideo(str, false);
                if (this.connectedUserId != null && this.connectedUserId.equalsIgnoreCase(str)) {
                    this.cloudHelper.startMixTranscode(this.mainStreamId);
                }
                updateMixTranscoding(str, true);
                showVideoView(str, 0, 0, 0);
                return;
            }
        }
    }

    /**
     * Only the anchor (self id equal to the anchor id) drives the mix config. A zero view width
     * clears the mix. Otherwise a config is built when the user became available, the user is
     * self, or at least one remote stream is tracked, and the mix is cleared when none of these
     * hold.
     */
    private void updateMixTranscoding(String str, boolean z) {
        Log.d(TAG, "updateCloudMixtureParams  mSelfUserId = " + this.mSelfUserId + ";mAnchorId = " + this.mAnchorId + ";userId = " + str + ";available = " + z + ";mVideosInRoom.size() = " + this.videoStreams.size());
        if (this.mSelfUserId != null && this.mSelfUserId.equals(this.mAnchorId)) {
            if (getWidth() == 0) {
                Log.d(TAG, "updateCloudMixtureParams  getWidth() == 0");
                this.cloudHelper.getTRTCCloud().setMixTranscodingConfig(null);
            } else if (z || str.equals(this.mSelfUserId) || this.videoStreams.size() >= 1) {
                TRTCCloudDef.TRTCTranscodingConfig tRTCTranscodingConfig = new TRTCCloudDef.TRTCTranscodingConfig();
                tRTCTranscodingConfig.appId = this.appId;
                tRTCTranscodingConfig.bizId = this.bizId;
                // The canvas is 1280x960. The anchor fills the left half (x 0..639) and every
                // tracked stream fills the right half (x 640..1279), so all remote streams stack
                // in the same 640x960 slot.
                tRTCTranscodingConfig.videoWidth = 1280;
                tRTCTranscodingConfig.videoHeight = 960;
                tRTCTranscodingConfig.videoGOP = 1;
                tRTCTranscodingConfig.videoFramerate = 15;
                tRTCTranscodingConfig.videoBitrate = 800;
                tRTCTranscodingConfig.audioSampleRate = 48000;
                tRTCTranscodingConfig.audioBitrate = 64;
                tRTCTranscodingConfig.audioChannels = 1;
                TRTCCloudDef.TRTCMixUser tRTCMixUser = new TRTCCloudDef.TRTCMixUser();
                tRTCMixUser.userId = this.mAnchorId;
                tRTCMixUser.zOrder = 0;
                tRTCMixUser.x = 0;
                tRTCMixUser.y = 0;
                tRTCMixUser.width = 640;
                tRTCMixUser.height = 960;
                tRTCTranscodingConfig.mixUsers = new ArrayList<>();
                tRTCTranscodingConfig.mixUsers.add(tRTCMixUser);
                int i = 0;
                for (VideoStream videoStream : this.videoStreams) {
                    TRTCCloudDef.TRTCMixUser tRTCMixUser2 = new TRTCCloudDef.TRTCMixUser();
                    tRTCMixUser2.userId = videoStream.userId;
                    tRTCMixUser2.streamType = videoStream.streamType;
                    // zOrder starts at 1 for the first stream and rises with list order, so the
                    // last tracked stream draws on top of the earlier ones in the right half.
                    i++;
                    tRTCMixUser2.zOrder = i;
                    tRTCMixUser2.x = 640;
                    tRTCMixUser2.y = 0;
                    tRTCMixUser2.width = 640;
                    tRTCMixUser2.height = 960;
                    tRTCTranscodingConfig.mixUsers.add(tRTCMixUser2);
                }
                // The stream id is set only when mainStreamId is non-empty, so the config keeps
                // its default id otherwise.
                if (!(this.mainStreamId == null || this.mainStreamId.equals(""))) {
                    tRTCTranscodingConfig.streamId = this.mainStreamId;
                }
                Log.d(TAG, "\u5f00\u542f\u4e86\u63a8\u6d41\u5408\u6d41\u914d\u7f6e");
                this.cloudHelper.getTRTCCloud().setMixTranscodingConfig(tRTCTranscodingConfig);
            } else {
                Log.d(TAG, "\u65ad\u5f00\u4e86\u8fde\u9ea6\u63a8\u6d41\u914d\u7f6e");
                this.cloudHelper.getTRTCCloud().setMixTranscodingConfig(null);
            }
        }
    }

    public void destroy() {
        resetRoom();
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }
        this.mContext.removeLifecycleEventListener(this);
        this.roomEntered = false;
    }

    /**
     * The roomEntered flag stops a repeated call from entering twice before onEnterRoom or
     * initTRTC clears it. Role 20 starts publishing with singleStreamId and the local camera
     * before entering.
     */
    public void enterRoom(int i, int i2, String str) {
        if (!roomEntered) {
            roomEntered = true;
            cloudHelper.updateRoleAndRoom(i, i2, str);
            if (i == TRTCCloudDef.TRTCRoleAnchor) {
                cloudHelper.startPublishing(singleStreamId);
                setVideoState(true, false);
                cloudHelper.setLocalAudioEnabled(true);
            }
            // Passing 0 turns volume evaluation off. It is turned on again at 300 ms when a
            // non-anchor remote video appears or the user goes on mic.
            cloudHelper.getTRTCCloud().enableAudioVolumeEvaluation(0);
            cloudHelper.enterRoom();
            Log.d(TAG, "enterRoom");
        }
    }

    public void handleError() {
        resetRoom();
        sendEvent("onTRTCError", null);
    }

    /**
     * Only the first two views are handled. Views with no user id are hidden, and bound ones get
     * their float params reapplied when their refresh flag is set.
     */
    @Override
    protected void initFloatLayout() {
        for (int i = 0; i < 2; i++) {
            TRTCVideoView tRTCVideoView = this.mVideoViewList.get(i);
            String userId = tRTCVideoView.getUserId();
            if (TextUtils.isEmpty(userId)) {
                tRTCVideoView.setVisibility(View.GONE);
            } else {
                if (i == 0 && this.mRefreshA) {
                    Log.d(TAG, "initFloatLayout: refresh 0");
                    tRTCVideoView.setLayoutParams(this.mFloatParamList.get(0));
                    this.mRefreshA = false;
                } else if (i == 1 && this.mRefreshB) {
                    tRTCVideoView.setLayoutParams(this.mFloatParamList.get(1));
                    this.mRefreshB = false;
                }
                Log.d(TAG, "initFloatLayout:" + userId + "," + this.mAnchorId);
            }
        }
    }

    public void init(int i, String str, int i2, int i3, Boolean bool) {
        initTRTC(i, str, i2, i3, bool);
    }

    public void initAndEnter(int i, String str, int i2, int i3, Boolean bool) {
        initTRTC(i, str, i2, i3, bool);
        setVideoState(true, true);
    }

    private void initTRTC(int i, String str, int i2, int i3, Boolean bool) {
        this.cloudHelper.setParams(i, str, bool, i3, i2);
        this.bizId = i2;
        this.appId = i3;
        setUserId(str);
        sendEvent("onInit", null);
        this.roomEntered = false;
        onRoomEnter();
        this.cloudHelper.setRemoteAudioEnabled(true);
        setAudioFocus(this.mContext, true);
    }

    /**
     * An error code of 0 means the cross-room connection succeeded, so the mix restarts. Any other
     * code drops the connected user.
     */
    public void onConnectRoom(String str, int i, String str2) {
        if (i == 0) {
            this.connectedUserId = str;
            this.cloudHelper.startMixTranscode(this.mainStreamId);
        } else {
            this.connectedUserId = null;
        }
        WritableMap createMap = Arguments.createMap();
        createMap.putInt("err", i);
        createMap.putString("userId", str);
        createMap.putString("errMsg", str2);
        sendEvent("onConnectRoom", createMap);
    }

    public void onConnectionClosed(String str, int i) {
        if (!TextUtils.isEmpty(this.connectedUserId)) {
            if (str.equalsIgnoreCase(this.connectedUserId)) {
                this.connectedUserId = null;
                this.cloudHelper.disconnectOtherRoom();
            }
        }
    }

    public void onDisconnected(int i, String str) {
        this.connectedUserId = null;
        sendEvent("onDisConnectRoom", null);
    }

    /**
     * Clearing roomEntered here lets enterRoom run again later. Only a positive elapsed value is
     * reported to JS as a completed entry.
     */
    public void onEnterRoom(long j) {
        this.roomEntered = false;
        Log.d(TAG, "onEnterRoom");
        if (j > 0) {
            sendEvent("onEnterRoomComplete", null);
        }
    }

    public void onExitRoom(int i) {
        Log.d(TAG, "onExitRoom");
        setAudioFocus(this.mContext, false);
    }

    @Override
    public void onHostDestroy() {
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

    @Override
    public void onMemberLeave(String str, int i) {
        int cloudVideoViewIndexByUseId = getCloudVideoViewIndexByUseId(str);
        if (-1 != cloudVideoViewIndexByUseId) {
            reBuildTXCloudVideoView(cloudVideoViewIndexByUseId).setUserId(null);
            Log.d(TAG, "onMemberLeave, rebuild view");
        }
    }

    /**
     * A null userId in a volume entry stands for the local user, so self is reported under its own
     * id. Entries still null after that fallback are dropped.
     */
    public void onMemberVoice(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int i) {
        WritableMap createMap = Arguments.createMap();
        for (TRTCCloudDef.TRTCVolumeInfo tRTCVolumeInfo : arrayList) {
            String str = tRTCVolumeInfo.userId;
            if (str == null) {
                str = this.cloudHelper.getUserId();
            }
            if (str != null) {
                createMap.putInt(str, tRTCVolumeInfo.volume);
            }
        }
        sendEvent("onMemberVoice", createMap);
    }

    /**
     * With no anchor, or with self as anchor, the local quality is reported. Otherwise only the
     * anchor's entry is sent, and nothing is sent when it is absent from the list.
     */
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality tRTCQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        if (!this.networkQualityEnabled) {
            return;
        }
        if (TextUtils.isEmpty(this.mAnchorId) || this.mAnchorId.equals(this.cloudHelper.getUserId())) {
            WritableMap createMap = Arguments.createMap();
            createMap.putInt("quality", tRTCQuality.quality);
            sendEvent("onNetworkQuality", createMap);
            return;
        }
        for (TRTCCloudDef.TRTCQuality tRTCQuality2 : arrayList) {
            if (this.mAnchorId.equals(tRTCQuality2.userId)) {
                WritableMap createMap2 = Arguments.createMap();
                createMap2.putInt("quality", tRTCQuality2.quality);
                sendEvent("onNetworkQuality", createMap2);
                return;
            }
        }
    }

    public void onPlayerEvent(int i, String str, Bundle bundle) {
        // After more than three 2105 events the anchor's remote stream is switched to type 1, once.
        if (i == 2105 && this.reconnectCount >= 0) {
            this.reconnectCount++;
            if (this.reconnectCount > 3 && this.cloudHelper != null) {
                this.cloudHelper.setRemoteVideoStreamType(this.mAnchorId, 1);
                this.reconnectCount = -1000;
            }
        }
    }

    public void onRemoteVideoAvailable(String str, boolean z) {
        if (!str.equalsIgnoreCase(this.mAnchorId) && z) {
            this.cloudHelper.getTRTCCloud().enableAudioVolumeEvaluation(300);
        }
    }

    public void onFirstVideoFrame(String str, int i, int i2, int i3) {
        showVideoView(str, i, i2, i3);
    }

    public void onRemoteUserEnterRoom(String str) {
        Log.d(TAG, "onRemoteUserEnterRoom:" + str);
    }

    public void onUserAudioAvailable(String str, boolean z) {
        Log.d(TAG, "onUserAudioAvailable:" + str + ",available:" + z);
    }

    public void onUserSubStreamAvailable(String str, boolean z) {
        Log.d(TAG, "onUserSubStreamAvailable:" + str + ",available:" + z);
    }

    public void onRemoteVideoStatus(String str, boolean z) {
    }

    public void onStatusUpdate(String str) {
    }

    /**
     * micState records what to enable once a role switch succeeds: 1 means camera and microphone,
     * 2 means microphone only. A failed switch keeps the pending state.
     */
    public void onSwitchResult(int i, String str) {
        if (i == 0) {
            if (1 == this.micState) {
                setVideoState(true, false);
                this.cloudHelper.setLocalAudioEnabled(true);
            } else if (2 == this.micState) {
                this.cloudHelper.setLocalAudioEnabled(true);
            }
            this.micState = 0;
        }
    }

    public void onTRTCErrorAndTry(int i) {
        WritableMap createMap = Arguments.createMap();
        createMap.putInt("code", i);
        sendEvent("onTRTCErrorAndTry", createMap);
    }

    /**
     * When video becomes unavailable, the remaining tracked streams are re-rendered without
     * forcing after this user's view is rebuilt, so they keep their slots.
     */
    public void onUserVideoAvailable(String str, boolean z) {
        Log.d(TAG, "onUserVideoAvailable:" + str + ",available:" + z);
        WritableMap createMap = Arguments.createMap();
        createMap.putString("userId", str);
        if (z) {
            renderVideo(str, addVideoStreamIfAbsent(str, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
            sendEvent("onVideoResume", createMap);
            if (this.connectedUserId != null && this.connectedUserId.equalsIgnoreCase(str)) {
                this.cloudHelper.startMixTranscode(this.mainStreamId);
            }
        } else {
            this.cloudHelper.stopRemoteView(str);
            removeVideoStream(str, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            onMemberLeave(str, 0);
            int size = this.videoStreams.size();
            for (int i = 0; i < size; i++) {
                renderVideo(this.videoStreams.get(i).userId, false);
            }
            sendEvent("onVideoPause", createMap);
        }
        updateMixTranscoding(str, z);
    }

    @Override
    public TRTCVideoView reBuildTXCloudVideoView(int i) {
        TRTCVideoView reBuildTXCloudVideoView = super.reBuildTXCloudVideoView(i);
        placeViewAtIndex(reBuildTXCloudVideoView, i);
        return reBuildTXCloudVideoView;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        post(this.layoutRunnable);
    }

    /**
     * This differs from resetRoom only in also calling exitRoom.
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
     * This stops local capture, clears the anchor and tracked streams, and clears the layout,
     * while staying in the room.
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
     * Each id is force-re-rendered when already tracked, then the mix is refreshed and the view is
     * shown.
     */
    public void resumeRemoteVideos(ReadableArray readableArray) {
        for (int i = 0; i < readableArray.size(); i++) {
            String string = readableArray.getString(i);
            Log.d(TAG, "continueReceiveVideo   userId:" + string);
            renderVideo(string, addVideoStreamIfAbsent(string, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG));
            if (this.connectedUserId != null && this.connectedUserId.equalsIgnoreCase(string)) {
                this.cloudHelper.startMixTranscode(this.mainStreamId);
            }
            updateMixTranscoding(string, true);
            showVideoView(string, 0, 0, 0);
        }
    }

    private void setVideoState(boolean z, boolean z2) {
        // Nothing happens when both flags already hold the requested values, so repeated calls
        // neither restart the preview nor register the sensor again.
        if (this.localEnabled != z || this.previewEnabled != z2) {
            this.localEnabled = z;
            this.previewEnabled = z2;
            startLocalVideoView(z, z2);
            if (z) {
                this.sensorManager = (SensorManager) this.mContext.getSystemService(Context.SENSOR_SERVICE);
                this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                return;
            }
            // The accelerometer listener is registered only while local video is on, and
            // unregistered when it turns off.
            if (this.sensorManager != null) {
                this.sensorManager.unregisterListener(this.sensorListener);
            }
        }
    }

    @Override
    public void setAnchorId(String str) {
        // The change is handled only when the new id differs from the current one, comparing
        // null-aware, so setting the same id again keeps the reconnect counter.
        if ((str == null || !str.equals(this.mAnchorId)) && (str != null || this.mAnchorId != null)) {
            this.reconnectCount = 0;
            this.mAnchorId = str;
            Log.d(TAG, "change anchorId:" + str);
            if (!TextUtils.isEmpty(str)) {
                stopRemoteVideo(str);
            }
        }
    }

    public void setCameraZoomRatio(float f) {
        this.cloudHelper.setCameraZoomRatio2(f);
    }

    public void setFirstRegion(int i, int i2, int i3, int i4) {
        Log.d(TAG, "setFirstVideoRegion:x:" + i + ",y:" + i2 + ",width:" + i3 + ",height:" + i4);
        RelativeLayout.LayoutParams layoutParams = this.mFloatParamList.get(0);
        // mRefreshA is raised only when a field actually changed. initFloatLayout then reapplies
        // the params once and clears the flag.
        this.mRefreshA = !(layoutParams.width == i3 && layoutParams.height == i4 && layoutParams.topMargin == i2 && layoutParams.leftMargin == i);
        layoutParams.width = i3;
        layoutParams.height = i4;
        layoutParams.topMargin = i2;
        layoutParams.leftMargin = i;
        initFloatLayout();
    }

    /**
     * The rotation is applied to both the big and small anchor streams, so switching stream type
     * keeps the orientation.
     */
    public void setFullScreen(Boolean bool) {
        LoganReflector.writeLog("setFullScreen:" + bool, 10006);
        TRTCCloud tRTCCloud = this.cloudHelper.getTRTCCloud();
        if (bool) {
            TRTCCloudDef.TRTCRenderParams tRTCRenderParams = new TRTCCloudDef.TRTCRenderParams();
            tRTCRenderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
            tRTCCloud.setRemoteRenderParams(this.mAnchorId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, tRTCRenderParams);
            tRTCCloud.setRemoteRenderParams(this.mAnchorId, 1, tRTCRenderParams);
            setFullScreenLayout();
            return;
        }
        TRTCCloudDef.TRTCRenderParams tRTCRenderParams2 = new TRTCCloudDef.TRTCRenderParams();
        tRTCRenderParams2.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        tRTCCloud.setRemoteRenderParams(this.mAnchorId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, tRTCRenderParams2);
        tRTCCloud.setRemoteRenderParams(this.mAnchorId, 1, tRTCRenderParams2);
        restoreFloatLayout();
    }

    public void setFullScreenLayout() {
        TXCloudVideoView cloudVideoViewByIndex = getCloudVideoViewByIndex(0);
        if (cloudVideoViewByIndex != null) {
            cloudVideoViewByIndex.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void restoreFloatLayout() {
        TXCloudVideoView cloudVideoViewByIndex = getCloudVideoViewByIndex(0);
        if (cloudVideoViewByIndex != null) {
            cloudVideoViewByIndex.setLayoutParams(this.mFloatParamList.get(0));
        }
    }

    public void setLocalVideoMute(boolean z) {
        this.cloudHelper.muteLocalVideo(z);
    }

    public void setLocalAudioMute(boolean z) {
        this.cloudHelper.setMicEnabled(z);
    }

    public void setMainStreamId(String str) {
        this.mainStreamId = str;
    }

    public void setMirror(boolean z) {
        this.cloudHelper.setLocalViewMirror(z);
    }

    /**
     * Keys are applied in map order. "selectedMakeup" also reads "selectedMakeupLevel", so both
     * must be present together. Unknown keys are ignored.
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
                    this.beautyManager.setMakeup(readableMap.getString(nextKey), (float) readableMap.getDouble("selectedMakeupLevel"));
                    break;
                default:
                    break;
            }
        }
    }

    public void setRemoteAudioMute(boolean z) {
        this.cloudHelper.setRemoteAudioEnabled(z);
    }

    public void setRemoteAudioVolume(String str, int i) {
        Log.d(TAG, "setRemoteAudioVolume userId:" + str + "; volume:" + i);
        this.cloudHelper.setRemoteAudioVolume(str, i);
    }

    public void setSecUserId(String str) {
        // The same null-aware change test as setAnchorId is used here, without a counter reset.
        if ((str == null || !str.equals(this.secUserId)) && (str != null || this.secUserId != null)) {
            this.secUserId = str;
            Log.d(TAG, "setSecUserId:" + str);
            if (!TextUtils.isEmpty(this.secUserId)) {
                stopRemoteVideo(str);
            }
        }
    }

    public void setSecondRegion(int i, int i2, int i3, int i4) {
        Log.d(TAG, "setSecondVideoRegion:x:" + i + ",y:" + i2 + ",width:" + i3 + ",height:" + i4);
        RelativeLayout.LayoutParams layoutParams = this.mFloatParamList.get(1);
        // mRefreshB follows the same rule as mRefreshA, for slot 1.
        this.mRefreshB = !(layoutParams.width == i3 && layoutParams.height == i4 && layoutParams.topMargin == i2 && layoutParams.leftMargin == i);
        layoutParams.width = i3;
        layoutParams.height = i4;
        layoutParams.topMargin = i2;
        layoutParams.leftMargin = i;
        initFloatLayout();
    }

    public void setSingleStreamId(String str) {
        this.singleStreamId = str;
    }

    public void setUserInfo(String str, String str2) {
        this.cloudHelper.connectOtherRoom(str, str2);
    }

    public void setVoiceType(int i) {
        this.cloudHelper.setVoiceChangerType2(i);
    }

    public void showVideoView(String str, int i, int i2, int i3) {
        TXCloudVideoView cloudVideoViewByUseId;
        if (str == null) {
            cloudVideoViewByUseId = getCloudVideoViewByUseId(this.cloudHelper.getUserId());
        } else {
            cloudVideoViewByUseId = getCloudVideoViewByUseId(str);
        }
        if (cloudVideoViewByUseId != null) {
            cloudVideoViewByUseId.setVisibility(View.VISIBLE);
        }
    }

    public void startVideo() {
        setVideoState(true, true);
    }

    public void stopBeauty() {
        if (this.beautyManager != null) {
            this.beautyManager.release();
            this.beautyManager = new BeautyHelper.BeautyManagerBuilder(this.mContext).setMaxFaces(4).setInputTextureType(0)
                    .setCreateEglContext(true).setNeedReadBack(false).setListener(null).build();
            this.cloudHelper.getTRTCCloud().setLocalVideoProcessListener(2, 3, new TextureFrameListener(this));
        }
    }

    public void stopLocal() {
        this.cloudHelper.disconnectOtherRoom();
    }

    public void stopVideo() {
        setVideoState(false, false);
    }

    /**
     * The mirror flag is used as the camera facing (1 or 0) that is passed to the beauty pipeline.
     */
    public void switchCamera() {
        LoganReflector.writeLog("switchCamera", 10006);
        this.cloudHelper.switchCamera2();
        if (this.beautyManager != null) {
            int facing = this.cloudHelper.isVideoMirror() ? 1 : 0;
            this.beautyManager.onCameraChanged(facing, CameraOrientationHelper.getOrientationForFacing(facing));
        }
    }

    /**
     * Local video is always stopped first. When the role is already 20 and 20 is requested, audio
     * is enabled at once. Otherwise the microphone waits for onSwitchResult.
     */
    public void upDownMic(int i) {
        setVideoState(false, false);
        LoganReflector.writeLog("upDownMic:" + i, 10006);
        Log.d(TAG, "upDownMic:" + i);
        if (this.cloudHelper.getRole() == TRTCCloudDef.TRTCRoleAnchor && i == TRTCCloudDef.TRTCRoleAnchor) {
            this.cloudHelper.getTRTCCloud().enableAudioVolumeEvaluation(300);
            this.cloudHelper.setLocalAudioEnabled(true);
            this.micState = 0;
            return;
        }
        this.cloudHelper.setRole(i);
        if (i == TRTCCloudDef.TRTCRoleAnchor) {
            this.cloudHelper.getTRTCCloud().enableAudioVolumeEvaluation(300);
            this.micState = 2;
        } else {
            this.cloudHelper.setLocalAudioEnabled(false);
            this.micState = 0;
        }
    }

    /**
     * When the role is already 20, video and audio start at once. Otherwise, for role 20, starting
     * waits for onSwitchResult, while any other role stops video and audio immediately.
     */
    public void upDownVideo(int i) {
        LoganReflector.writeLog("upDownVideo:" + i, 10006);
        Log.d(TAG, "upDownVideo:" + i);
        if (this.cloudHelper.getRole() == i && i == TRTCCloudDef.TRTCRoleAnchor) {
            setVideoState(true, false);
            this.cloudHelper.setLocalAudioEnabled(true);
            this.micState = 0;
            return;
        }
        this.cloudHelper.setRole(i);
        if (i == TRTCCloudDef.TRTCRoleAnchor) {
            this.micState = 1;
        } else {
            setVideoState(false, false);
            this.cloudHelper.setLocalAudioEnabled(false);
            this.micState = 0;
        }
    }

    /**
     * Both the big (0) and small (1) remote streams get fill mode 0, so a later stream-type switch
     * keeps the same fill.
     */
    private void renderVideo(String str, Boolean bool) {
        TXCloudVideoView videoViewForUser = getVideoViewForUser(str, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, bool);
        if (videoViewForUser != null) {
            initFloatLayout();
            TRTCCloudDef.TRTCRenderParams tRTCRenderParams = new TRTCCloudDef.TRTCRenderParams();
            tRTCRenderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
            this.cloudHelper.getTRTCCloud().setRemoteRenderParams(str, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, tRTCRenderParams);
            this.cloudHelper.getTRTCCloud().setRemoteRenderParams(str, 1, tRTCRenderParams);
            this.cloudHelper.startRemoteView(str, videoViewForUser);
            Log.d(TAG, "renderVideo:" + str);
        }
    }

    @Override
    public TXCloudVideoView getCloudVideoViewByIndex(int i) {
        if (this.mVideoViewList.size() > i) {
            return this.mVideoViewList.get(i);
        }
        return null;
    }

    /**
     * Slot 0 goes to the anchor, or to anyone when no anchor, second user or connected user is
     * set. Slot 1 goes to the second user or the connected user. Anyone else gets no view.
     */
    public TXCloudVideoView getVideoViewForUser(String str, int i, Boolean bool) {
        TXCloudVideoView cloudVideoViewByIndex;
        if ((TextUtils.isEmpty(this.mAnchorId) && TextUtils.isEmpty(this.secUserId) && TextUtils.isEmpty(this.connectedUserId)) || str.equals(this.mAnchorId)) {
            cloudVideoViewByIndex = getCloudVideoViewByIndex(0);
            Log.d(TAG, "onMemberEnter, use videoview index 0");
        } else if (str.equals(this.secUserId) || str.equals(this.connectedUserId)) {
            cloudVideoViewByIndex = getCloudVideoViewByIndex(1);
            Log.d(TAG, "onMemberEnter, use videoview index 1");
        } else {
            cloudVideoViewByIndex = null;
        }
        if (cloudVideoViewByIndex != null) {
            // When the view already shows this user through the same remote view, it is returned
            // only when forced. A null return makes renderVideo skip restarting the stream.
            if (str.equals(cloudVideoViewByIndex.getUserId())) {
                if (cloudVideoViewByIndex.equals(this.cloudHelper.getRemoteView(str))) {
                    Log.d(TAG, "onMemberEnter, use same video view");
                    if (!bool) {
                        cloudVideoViewByIndex = null;
                    }
                }
                return cloudVideoViewByIndex;
            }
            // When this user still owns some other view, that old view is cleared and hidden before
            // the chosen slot is assigned.
            TXCloudVideoView oldVideoView = getCloudVideoViewByUseId(str);
            if (oldVideoView != null) {
                Log.d(TAG, "onMemberEnter, found old view");
                oldVideoView.setUserId(null);
                oldVideoView.setVisibility(View.GONE);
            }
            cloudVideoViewByIndex.setUserId(str);
            cloudVideoViewByIndex.setTag(R.id.str_tag_type, i);
        }
        return cloudVideoViewByIndex;
    }

    /**
     * The rebuilt view replaces the child at the same index, which keeps the z-order and slot
     * mapping that the index lookups rely on.
     */
    private TRTCVideoView placeViewAtIndex(TRTCVideoView videoView, int i) {
        videoView.setLayoutParams(this.mFloatParamList.get(i));
        this.mLayout.removeViewAt(i);
        this.mLayout.addView(videoView, i);
        return videoView;
    }

    // Forces a full measure and layout pass of the view and its children after requestLayout().
    private static class LayoutRunnable implements Runnable {
        private int cachedCount1 = 0;
        private int cachedCount2 = 0;
        private int cachedCount3 = 0;
        private int cachedCount4 = 0;
        /**
         * Held weakly so a pending post does not keep a detached view alive.
         */
        private WeakReference<ViewGroup> groupRef;

        public LayoutRunnable(ViewGroup viewGroup) {
            this.groupRef = new WeakReference<>(viewGroup);
        }

        @Override
        public void run() {
            ViewGroup viewGroup = this.groupRef.get();
            if (viewGroup != null) {
                viewGroup.measure(View.MeasureSpec.makeMeasureSpec(viewGroup.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewGroup.getHeight(), View.MeasureSpec.EXACTLY));
                viewGroup.layout(viewGroup.getLeft(), viewGroup.getTop(), viewGroup.getRight(), viewGroup.getBottom());
                // The cast assumes the weak reference always points to a TRTCVideoViewManager,
                // which the constructors guarantee.
                RelativeLayout mainView = ((TRTCVideoViewManager) viewGroup).getMainView();
                int width = viewGroup.getWidth();
                int height = viewGroup.getHeight();
                int childCount = mainView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = mainView.getChildAt(i);
                    ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                    // Only children whose actual size differs from their layout params are
                    // re-measured. A match-parent child (-1) never equals its real width, so it is
                    // re-measured on every run.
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
