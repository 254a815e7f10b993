// Stand-in for the Agora RTC SDK (io.agora.rtc.IRtcEngineEventHandler): the engine's callback class with
// the callbacks and nested types the app uses; every callback is empty until a subclass overrides it.
package io.agora.rtc;

import android.graphics.Rect;

public abstract class IRtcEngineEventHandler {
    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_INVALID_ARGUMENT = 2;
        public static final int ERR_NOT_READY = 3;
        public static final int ERR_REFUSED = 5;
        public static final int ERR_JOIN_CHANNEL_REJECTED = 17;
        public static final int ERR_LEAVE_CHANNEL_REJECTED = 18;
        public static final int ERR_TOKEN_EXPIRED = 109;
        public static final int ERR_INVALID_TOKEN = 110;
    }

    public static class WarnCode {
        public static final int WARN_AUDIO_MIXING_OPEN_ERROR = 701;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
    }

    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public static class LocalVideoStats {
    }

    public static class RemoteVideoStats {
    }

    public void onActiveSpeaker(int uid) {
    }

    public void onApiCallExecuted(int error, String api, String result) {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onCameraFocusAreaChanged(Rect rect) {
    }

    public void onCameraReady() {
    }

    public void onChannelMediaRelayEvent(int code) {
    }

    public void onChannelMediaRelayStateChanged(int state, int code) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onConnectionBanned() {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onMediaEngineLoadSuccess() {
    }

    public void onMediaEngineStartCallSuccess() {
    }

    public void onMicrophoneEnabled(boolean enabled) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
    }

    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
    }

    public void onRequestToken() {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onStreamInjectedStatus(String url, int uid, int status) {
    }

    public void onStreamMessage(int uid, int streamId, byte[] data) {
    }

    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
    }

    public void onStreamPublished(String url, int error) {
    }

    public void onStreamUnpublished(String url) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onTranscodingUpdated() {
    }

    public void onUserEnableLocalVideo(int uid, boolean enabled) {
    }

    public void onUserEnableVideo(int uid, boolean enabled) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
    }

    public void onVideoStopped() {
    }

    public void onWarning(int warn) {
    }
}
