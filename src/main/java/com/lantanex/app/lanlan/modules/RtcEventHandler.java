/*
 * Receives RTC engine callbacks and relays them to JavaScript through sendEvent on the module
 * reached as module.module. Most handlers hop to the UI thread with UiThreadUtil, posting first a
 * runnable that emits the JS event and then a named helper task, so the event is queued before the
 * helper's own work. Relay state lives in the module's mediaRelaying flag. Relay state changes set
 * it, and it is cleared when the relay partner goes offline.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import io.agora.rtc.IRtcEngineEventHandler;

class RtcEventHandler extends IRtcEngineEventHandler {

    /**
     * Holds the init task; every event goes out through its module field.
     */
    final AgoraInitTask module;

    RtcEventHandler(AgoraInitTask task) {
        module = task;
    }

    /**
     * 加入频道回调
     * @param channel 频道名
     * @param uid 用户ID
     * @param elapsed 进频道耗时
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

        // The map carries channel, uid and elapsed under those keys. JoinChannelSuccessTask
        // receives the same three values after the event is queued.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WritableMap map = Arguments.createMap();
                map.putString("channel", channel);
                map.putInt("uid", uid);
                map.putInt("elapsed", elapsed);
                module.module.sendEvent("onJoinChannelSuccess", map);
            }
        });
        UiThreadUtil.runOnUiThread(new JoinChannelSuccessTask(this, channel, uid, elapsed));
    }

    /**
     * Token续约
     */
    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        // Unlike most handlers here, this one emits directly on the engine's callback thread
        // without posting to the UI thread.
        WritableMap map = Arguments.createMap();
        map.putString("token", token);
        module.module.sendEvent("onTokenPrivilegeWillExpire", map);
    }

    @Override
    public void onRequestToken() {
        // Emits with no payload, using the sendEvent overload that takes only a name.
        module.module.sendEvent("onRequestToken");
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /**
     * Logs, with an extra line for ERR_INVALID_TOKEN; a join rejected with error 17 settles the
     * pending enterRoom.
     */
    @Override
    public void onError(int i) {
        Log.e("ILVBModule", "onError  err="+i);
        // The extra log line fires only for ERR_INVALID_TOKEN. EnterResultRunnable is queued after
        // it and receives every error code.
        UiThreadUtil.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(i == ErrorCode.ERR_INVALID_TOKEN){
                    Log.e("ILVBModule", "onError  ERR_INVALID_TOKEN "+i);
                }
            }
        });
        UiThreadUtil.runOnUiThread(new EnterResultRunnable(this, i));
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Emits an empty map; the RtcStats are not forwarded. ExitRoomCompleteTask runs
                // after this event is queued.
                WritableMap map = Arguments.createMap();
                module.module.sendEvent("onLeaveChannel", map);
            }
        });
        UiThreadUtil.runOnUiThread(new ExitRoomCompleteTask(this));
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    /**
     * 掉线
     */
    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, int totalVolume) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each speaker becomes a map of uid and volume, with uid sent as text, so uid
                // 12345 arrives in JS as "12345". Any failure while building or sending, including
                // a null array, is logged and swallowed rather than thrown on the UI thread.
                try {
                    WritableArray array = Arguments.createArray();
                    for(AudioVolumeInfo sp : speakers){
                        WritableMap map = Arguments.createMap();
                        map.putString("uid", String.valueOf(sp.uid));
                        map.putInt("volume", sp.volume);
                        array.pushMap(map);
                    }
                    module.module.sendEvent("onAudioVolumeIndication", array);
                }catch (Exception e){
                    Log.e("ILVBModule", "onAudioVolumeIndication"+e.toString());
                }
            }
        });
        // VoiceVolumeRunnable receives the same speakers array after the JS event is queued.
        UiThreadUtil.runOnUiThread(new VoiceVolumeRunnable(this, speakers));

    }

    /**
     * 用户上线
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.e("ILVBModule", "onUserJoined  uid="+uid+",elapsed="+elapsed);
    }

    /**
     * 用户掉线
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        Log.e("ILVBModule", "onUserOffline  uid="+uid+",reason="+reason);
        try {
            // Only the user whose id equals mediaRelayUserId ends the relay; any other offline
            // user is just logged.
            if(module.module.mediaRelayUserId == uid){
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the engine is present, the relay is stopped synchronously through
                        // the helper, then mediaRelaying is cleared and onPKStop is sent with an
                        // empty map. With no engine, nothing is stopped, the flag is left as is
                        // and no event is sent.
                        if(module.module.mAgManager.getEngine() != null) {
                            new StopRelayOnUserOfflineTask(RtcEventHandler.this).run();
                            module.module.mediaRelaying = false;
                            WritableMap map = Arguments.createMap();
                            module.module.sendEvent("onPKStop", map);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e("ILVBModule", "err  mAgManager.getRtcEngine().stopChannelMediaRelay()  "+e.toString());
        }
    }

    /**
     * 当播放音频文件播放结束时，SDK 会触发该回调
     */
    @Override
    public void onAudioMixingFinished() {
        // Emits onAudioMixingFinished with an empty map before AccompanyStopRunnable runs.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WritableMap params = Arguments.createMap();
                module.module.sendEvent("onAudioMixingFinished", params);
            }
        });
        UiThreadUtil.runOnUiThread(new AccompanyStopRunnable(this));
    }

    /**
     * 跨频道转发状态改变后产生回调
     * @param state 当前的转发状态
     * @param code 错误码
     */
    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {

        Log.e("ILVBModule", "onChannelMediaRelayStateChanged  state="+state+",code="+code);
        // Only state 1 (sets true) and state 3 (sets false) change mediaRelaying. Every other
        // state, and the code argument, is only logged.
        switch (state) {
            case 1:
                module.module.mediaRelaying = true;
                break;
            case 3:
                module.module.mediaRelaying = false;
                break;
        }
    }

    /**
     * 当 SDK 与声网的跨频道转发服务器连接状态发生改变时，收到该事件。
     * @param event 频道转发事件
     */
    @Override
    public void onChannelMediaRelayEvent(int event) {
        Log.e("ILVBModule", "onChannelMediaRelayEvent  code="+event);
    }
}
