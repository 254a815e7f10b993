/*
 * Bridges React Native calls to an audio live-room engine reached through the AgoraManager
 * singleton, covering room entry and exit, microphone and speaker routing, a looping accompaniment
 * track, short sound effects, stream publishing and cross-channel media relay. Nearly every bridge
 * method queues its work on the main thread and settles its promise there, so the room, mic,
 * speaker and accompaniment fields are read and written in one order. Entering a room stores its
 * promise, which the engine event handler registered in initialize later resolves on join success
 * or on a join error. Engine callbacks are forwarded to JavaScript as device events such as
 * onMemberVoice, onQuitRoom and onAccompanyComplete.
 */
package com.tormevex.app.client.modules;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import com.tormevex.app.client.agora.AgoraManager;
import com.tormevex.app.client.util.AssetSoundHelper;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

import java.io.File;
import java.util.Map;

/**
 * Registers the module under the same name that getName returns through TAG, which is the name
 * JavaScript uses to look it up.
 */
@ReactModule(name = "ILVBModule")
public class ILVBModule extends ReactContextBaseJavaModule {
    /**
     * Set by the constructor and cleared in onCatalystInstanceDestroy; the static convertFilePath
     * reads it to reach the app files directory, so that path needs a module that has been built
     * and not yet destroyed.
     */
    private static ILVBModule instance;

    private static final String TAG = "ILVBModule";
    /**
     * Built in initialize and handed to the manager there; onCatalystInstanceDestroy removes this
     * same object, so it must not be replaced between the two.
     */
    private IRtcEngineEventHandler mRtcEngineHandler;
    /**
     * Assigned by a runnable the constructor queues on the main thread; bridge methods queue their
     * own runnables after it, so on that thread they find it already set.
     */
    private AgoraManager mAgManager;

    /**
     * Room name from the last onJoinChannelSuccess, cleared by onLeaveChannel; null means not in a
     * room, which makes getDelayTick answer 10000 and lets __enterRoom spot a repeat entry.
     */
    private String mNowRoomId = null;
    /**
     * The microphone state the caller asked for, kept apart from the engine state because starting
     * or resuming the accompaniment forces the mic on; join success, stop and pause re-apply this
     * value.
     */
    private boolean m_bMicEnable = false;
    /**
     * Changed only when setSpeakerphone reports 0, so it tracks the last switch that succeeded,
     * and enableSpeaker uses it to skip repeat requests.
     */
    private boolean m_bSpeakerEnable = false;

    /**
     * Non-null while a track is loaded, playing or paused; resumeAccompany needs it, and
     * stopAccompany, quitRoom and onAudioMixingFinished clear it.
     */
    private String mAccompanyFilePath = null;
    /**
     * False while paused even though the path is still set, which is how pause and resume tell the
     * two states apart.
     */
    private boolean mAccompanyPlaying = false;
    /**
     * Loop count from the last successful startAccompany, reused when enableMic restarts the
     * track.
     */
    private int mAccompanyLoopCount = -1;
    /**
     * Cached value reported by getAccompanyVolumeDB; the engine is not asked for it, so it reads
     * 100 until setAccompanyVolumeDB runs.
     */
    private int mAudioMixingVolume = 100;
    /**
     * Passed negated to the manager's startAccompany, both on first start and on the restart
     * inside enableMic.
     */
    private boolean mMixingLoopback = true;

    /**
     * Promise of the room entry in progress; onJoinChannelSuccess or a join error in onError
     * resolves it and then clears it so it is settled once.
     */
    private Promise mEnterPromise;
    /**
     * True from the start of __enterRoom until join success, a join error or a thrown exception;
     * quitRoom refuses to run while it is set.
     */
    private boolean mEntering = false;
    /**
     * Starts true, and __enableAudio changes it only after the engine call returns 0.
     */
    private boolean mAudioEnable = true;
    private Context mContext;

    public static final int STATE_NONE = 0;
    public static final int STATE_AUDIO = 1;
    /**
     * 1 << 5 is 32, so STATE_VIDEO and STATE_AUDIO (1) have no bits in common and can be OR-ed
     * together.
     */
    public static final int STATE_VIDEO = 1 << 5;

    /**
     * Set and cleared from the relay state callback; it is written directly in that callback,
     * without the main-thread hop the other handlers use.
     */
    private boolean mediaRelaying = false;
    /**
     * Remote user the current relay targets, 0 when none; onUserOffline stops the relay when this
     * user leaves.
     */
    private int mediaRelayUserId = 0;
    /**
     * Local user id parsed in __enterRoom; onAudioVolumeIndication puts it in place of the uid 0
     * entries.
     */
    private int mUid;

    /**
     * Unlike most methods here, there is no check for a missing engine; the promise gets whatever
     * int the manager's setSoundMode returns.
     */
    @ReactMethod
    public void changeSoundMode(final int mode, final Promise promise) {

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int result = mAgManager.setSoundMode(mode);
                promise.resolve(result);
            }
        });

    }

    /**
     * Resolves the loaded track's length in milliseconds as reported by the engine, or 3 when no
     * engine exists yet.
     */
    @ReactMethod
    public void getAccompanyFileTotalTimeByMs(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                int duration = mAgManager.getRtcEngine().getAudioMixingDuration();
                promise.resolve(duration);
            }
        });
    }

    /**
     * Resolves the playback position of the mixed track in milliseconds, or 3 when there is no
     * engine.
     */
    @ReactMethod
    public void getAccompanyFileCurrentPlayedTimeByMs(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                int currentPos = mAgManager.getRtcEngine().getAudioMixingCurrentPosition();
                promise.resolve(currentPos);
            }
        });
    }

    /**
     * Resolves 10000 when not in a room, checked before the engine, 3 when in a room but the
     * engine is missing, and otherwise the manager's delay value.
     */
    @ReactMethod
    public void getDelayTick(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNowRoomId != null) {
                    if (mAgManager.getRtcEngine() == null) {
                        promise.resolve(3);
                        return;
                    }
                    int delay = mAgManager.getDelayTick();
                    promise.resolve(delay);
                } else {
                    promise.resolve(10000);
                }
            }
        });
    }

    /**
     * Classifies audio output: 1 for a wired headset, 2 for a connected Bluetooth device, -1 when
     * the device has no Bluetooth adapter, -2 otherwise. The wired check runs first, so with both
     * connected the answer is 1. With no wired headset and only the headset profile connected, the
     * a2dp test fails, headset matches, and 2 is returned.
     */
    public int getheadsetStatus() {
        AudioManager localAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        boolean device_type = localAudioManager.isWiredHeadsetOn();
        if (device_type) {
            // 有线耳机
            return 1;
        }
        // Sentinel for no connected profile; it is replaced with the matching profile's state, so
        // only the test against -1 below matters.
        int isBluetoothConnected = -1;
        BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == m_BluetoothAdapter) {
            return -1;
        }

        // With Bluetooth switched off, the profiles are not queried and the method falls through
        // to -2.
        if (m_BluetoothAdapter.isEnabled()) {
            int a2dp = m_BluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP); // 可操控蓝牙设备，如带播放暂停功能的蓝牙耳机
            int headset = m_BluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET); // 蓝牙头
            int health = m_BluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
            if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                isBluetoothConnected = a2dp;
            } else if (headset == BluetoothProfile.STATE_CONNECTED) {
                isBluetoothConnected = headset;
            } else if (health == BluetoothProfile.STATE_CONNECTED) {
                isBluetoothConnected = health;
            }
            if (isBluetoothConnected != -1) {
                // 蓝牙耳机
                return 2;
            }
        }
        // 无耳机
        return -2;
    }

    public static void adjustAudioMixingVolume(double volume, double micVolume) {

    }

    /**
     * The manager is fetched and initialised on the main thread, so it is still unset when the
     * constructor returns; instance is published at once.
     */
    public ILVBModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAgManager = AgoraManager.getInstance();
                mAgManager.init(mContext);
            }
        });
        instance = this;
    }

    /**
     * getCurrentActivity returns null when no activity is attached, so callers would receive null
     * then.
     */
    private Context getAVManagerContext() {
        return getCurrentActivity();
    }

    /**
     * Returns an empty map, so JavaScript sees no constants from this module.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = MapBuilder.newHashMap();
        return constants;
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Resolves null when no track is loaded or the last one finished or was stopped.
     */
    @ReactMethod
    public void getAccompanyFilePath(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                promise.resolve(mAccompanyFilePath);
            }
        });
    }

    /**
     * Returns the cached volume, not a value read from the engine; 3 when there is no engine.
     */
    @ReactMethod
    public void getAccompanyVolumeDB(Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                promise.resolve(mAudioMixingVolume);
            }
        });
    }

    @ReactMethod
    public void setAccompanyVolumeDB(final int volume, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                // The cache below is written whatever the engine returns, so a failed adjust still
                // changes what getAccompanyVolumeDB reports.
                int result = mAgManager.getRtcEngine().adjustAudioMixingVolume(volume);
                mAudioMixingVolume = volume;
                promise.resolve(result);
            }
        });
    }

    @ReactMethod
    public void enableAccompanyLoopBack(boolean loopback, Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                promise.resolve(-1);
            }
        });
    }

    /**
     * "anchor" maps to broadcaster and any other string, null included, to audience. The result
     * comes back as a {result, error_info} map, with 1003 when there is no engine.
     */
    @ReactMethod
    public void changeAVControlRole(final String role, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(callBackInfoToWritableMap(1003, ""));
                    return;
                }

                int result = mAgManager.setClientRole("anchor".equals(role) ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
                promise.resolve(callBackInfoToWritableMap(result, ""));
            }
        });
    }

    /**
     * instance is cleared before anything else, so convertFilePath cannot reach a module being
     * torn down; removing the handler is queued on the main thread behind any work already there.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        instance = null;
        super.onCatalystInstanceDestroy();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAgManager.removeEventHandler(mRtcEngineHandler);
            }
        });
    }

    @ReactMethod
    public void enableAudio(final boolean enabled, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                __enableAudio(enabled, promise);
            }
        });
    }

    /**
     * Resolves 1 without an engine. Otherwise it resolves 0 whether the state already matched or
     * the engine call ran, whatever that call returned; only mAudioEnable records whether the
     * switch took effect.
     */
    private void __enableAudio(final boolean enabled, final Promise promise) {
        if (mAgManager.getRtcEngine() == null) {
            promise.resolve(1);
            return;
        }
        if (mAudioEnable == enabled) {
            promise.resolve(0);
            return;
        }
        int result = enabled ? mAgManager.getRtcEngine().enableAudio() : mAgManager.getRtcEngine().disableAudio();
        if (result == 0) {
            mAudioEnable = enabled;
        }
        promise.resolve(0);

    }

    /**
     * The handler is built and registered in a queued runnable, so super.initialize runs before
     * the handler is in place and events raised in that gap are not seen.
     */
    @Override
    public void initialize() {

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mRtcEngineHandler = new IRtcEngineEventHandler() {

                    @Override
                    public void onError(int err) {
                        // Logged on the thread the engine calls back on; the shared fields are
                        // only touched after the hop to the main thread below.
                        Log.e(TAG, "onError  err=" + err);
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a failed join (error 17, or an expired or invalid token)
                                // settles a pending enter. Other errors are only logged.
                                if (err == 17 || err == ErrorCode.ERR_TOKEN_EXPIRED || err == ErrorCode.ERR_INVALID_TOKEN) {
                                    mEntering = false;
                                    if (mEnterPromise != null) {
                                        mEnterPromise.resolve(callBackInfoToWritableMap(err, ""));
                                        mEnterPromise = null;
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onClientRoleChanged(int oldRole, int newRole) {
                    }

                    @Override
                    public void onChannelMediaRelayStateChanged(int state, int code) {
                        Log.e(TAG, "onChannelMediaRelayStateChanged  state=" + state + ",code=" + code);
                        // Only states 1 and 3 change the flag; 2 and any other value leave it as
                        // it was.
                        switch (state) {
                            case 1:
                                mediaRelaying = true;
                                break;
                            case 2:
                                break;
                            case 3:
                                mediaRelaying = false;
                                break;
                        }
                    }

                    @Override
                    public void onChannelMediaRelayEvent(int code) {
                        Log.e(TAG, "onChannelMediaRelayEvent  code=" + code);
                    }

                    @Override
                    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The same line goes to both logcat and standard output.
                                Log.e(TAG, "onJoinChannelSuccess  channel:" + channel + ",uid=" + uid + ",elapsed=" + elapsed);
                                System.out.println("ILVBModule   onJoinChannelSuccess  channel:" + channel + ",uid=" + uid + ",elapsed=" + elapsed);

                                // The wanted mic state stored by __enterRoom is applied only now,
                                // after the join, and then the entry promise is resolved with
                                // result 0.
                                mEntering = false;
                                mAgManager.setMicEnabled(m_bMicEnable);
                                mNowRoomId = channel;
                                if (mEnterPromise != null) {
                                    mEnterPromise.resolve(callBackInfoToWritableMap(0, ""));
                                    mEnterPromise = null;
                                }
                            }
                        });
                    }

                    @Override
                    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

                    }

                    @Override
                    public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, int totalVolume) {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (speakers == null) {
                                    return;
                                }
                                WritableArray array = null;
                                for (int i = 0; i < speakers.length; i++) {
                                    // The engine reports the local user with uid 0, so it is
                                    // swapped for the uid parsed at entry; a report with uid 0 and
                                    // volume 45 becomes memberId mUid and status 1.
                                    int uid = speakers[i].uid == 0 ? mUid : speakers[i].uid;
                                    WritableMap param = Arguments.createMap();
                                    param.putString("memberId", String.valueOf(uid));
                                    // Volume above 30 counts as speaking, so 31 gives status 1 and
                                    // 30 gives 0.
                                    param.putInt("status", speakers[i].volume > 30 ? 1 : 0);
                                    if (array == null) {
                                        array = Arguments.createArray();
                                    }
                                    array.pushMap(param);
                                }
                                if (array != null) {
                                    sendEvent("onMemberVoice", array);
                                }
                            }
                        });
                    }

                    @Override
                    public void onUserJoined(int uid, int elapsed) {
                        Log.e(TAG, "onUserJoined  uid=" + uid + ",elapsed=" + elapsed);
                    }

                    // Only the leaving of the user recorded by startChannelMediaRelay stops the
                    // relay; the id is reset first so a later offline report for the same uid does
                    // nothing.
                    @Override
                    public void onUserOffline(final int uid, int reason) {
                        Log.e(TAG, "onUserOffline  uid=" + uid + ",reason=" + reason);
                        if (mediaRelayUserId == uid) {
                            // The try surrounds only the posting; the runnable body runs later on
                            // the main thread, outside this catch.
                            try {
                                UiThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mediaRelayUserId = 0;
                                        mAgManager.getRtcEngine().stopChannelMediaRelay();
                                        Log.e(TAG, "垮房连麦的人离开了，我也断开垮房连麦  stopChannelMediaRelay");
                                    }
                                });

                            } catch (Exception e) {
                                Log.e(TAG, "err  mAgManager.getRtcEngine().stopChannelMediaRelay()  " + e.toString());
                            }
                        }
                    }

                    @Override
                    public void onLeaveChannel(RtcStats stats) {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The room name is sent before mNowRoomId is cleared, so
                                // onQuitRoom carries the name of the room just left.
                                Log.e(TAG, "onExitRoomComplete");
                                sendJsQuitRoom(mNowRoomId);
                                mNowRoomId = null;
                            }
                        });

                    }

                    @Override
                    public void onAudioMixingFinished() {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Natural end of the track clears the loaded path and playing flag
                                // like a stop does, then notifies JavaScript.
                                mAccompanyFilePath = null;
                                mAccompanyPlaying = false;
                                sendAccompanyComplete();
                            }
                        });
                    }

                    @Override
                    public void onConnectionLost() {

                    }

                    // Emitted straight from the engine callback with no payload; JavaScript is
                    // expected to answer through renewToken.
                    @Override
                    public void onRequestToken() {
                        ILVBModule.this.sendEvent("onRequestToken");
                    }

                    @Override
                    public void onTokenPrivilegeWillExpire(String token) {

                        // Carries the expiring token under the "token" key.
                        WritableMap params = Arguments.createMap();
                        params.putString("token", token);
                        ILVBModule.this.sendEvent("onTokenPrivilegeWillExpire", params);

                    }
                };
                // Same object that onCatalystInstanceDestroy later removes.
                mAgManager.addEventHandler(mRtcEngineHandler);
            }
        });
        super.initialize();

    }

    @ReactMethod
    public void openMic(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableMic(true, promise);
            }
        });
    }

    @ReactMethod
    public void closeMic(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableMic(false, promise);
            }
        });
    }

    @ReactMethod
    public void openSpeaker(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableSpeaker(true, promise);
            }
        });
    }

    @ReactMethod
    public void closeSpeaker(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableSpeaker(false, promise);
            }
        });
    }

    /**
     * Resolves 1 without an engine and 0 when the wanted state is already recorded; otherwise it
     * resolves the manager's result and records the new state only when that result is 0.
     */
    private void enableSpeaker(boolean enabled, Promise promise) {
        if (mAgManager.getRtcEngine() == null) {
            promise.resolve(1);
            return;
        }
        if (m_bSpeakerEnable == enabled) {
            promise.resolve(0);
            return;
        }
        int result = mAgManager.setSpeakerphone(enabled);
        if (result == 0) {
            m_bSpeakerEnable = enabled;
        }
        promise.resolve(result);

    }


    /**
     * While the accompaniment plays, the mic choice travels as the third argument of the manager's
     * startAccompany, so the track is stopped and restarted with it. Resolves 1 on a missing
     * engine or a negative result, otherwise 0, and only then stores the new wanted state.
     */
    private void enableMic(boolean enabled, Promise promise) {
        if (mAgManager.getRtcEngine() == null) {
            promise.resolve(1);
            return;
        }
        int result;
        if (mAccompanyPlaying) {
            // restart the accompaniment at the same position so the mic setting takes effect
            mAgManager.setMicEnabled(true);
            // The position is read before stopMixing and set again after the restart, so playback
            // resumes where it was rather than from the start.
            int position = mAgManager.getRtcEngine().getAudioMixingCurrentPosition();
            mAgManager.stopMixing();
            result = mAgManager.startAccompany(mAccompanyFilePath, !mMixingLoopback, !enabled, mAccompanyLoopCount);
            mAgManager.getRtcEngine().setAudioMixingPosition(position);
        } else {
            result = mAgManager.setMicEnabled(enabled);
        }

        if (result < 0) {
            promise.resolve(1);
        } else {
            m_bMicEnable = enabled;
            promise.resolve(0);
        }

    }

    /**
     * Enabling the loudspeaker while getheadsetStatus reports a wired (1) or Bluetooth (2) device
     * resolves 0 without switching, so audio stays on the headset; disabling always reaches the
     * engine.
     */
    @ReactMethod
    public void setEnableSpeakerphone(final boolean enabled, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(1003);
                    return;
                }
                if (enabled && getheadsetStatus() > 0) {
                    promise.resolve(0);
                    return;
                }
                int result = mAgManager.getRtcEngine().setEnableSpeakerphone(enabled);
                promise.resolve(result);
            }
        });
    }

    /**
     * Toggles the loudspeaker and resolves the new state, 1 for on and 0 for off, not the engine's
     * return code; 1003 means no engine.
     */
    @ReactMethod
    public void switchSpeaker(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(1003);
                    return;
                }
                if (mAgManager.getRtcEngine().isSpeakerphoneEnabled()) {
                    mAgManager.getRtcEngine().setEnableSpeakerphone(false);
                    promise.resolve(0);
                } else {
                    mAgManager.getRtcEngine().setEnableSpeakerphone(true);
                    promise.resolve(1);
                }
            }
        });
    }

    /**
     * Resolves a boolean normally but the number 1003 when there is no engine, so callers receive
     * two different types.
     */
    @ReactMethod
    public void isSpeakerphoneEnabled(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(1003);
                    return;
                }
                promise.resolve(mAgManager.getRtcEngine().isSpeakerphoneEnabled());
            }
        });
    }

    /**
     * The manager call's result is not used; the promise gets 0 whenever an engine exists.
     */
    @ReactMethod
    public void setVoiceType(final int voiceType, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(1003);
                    return;
                }
                mAgManager.setVoiceType(voiceType);
                promise.resolve(0);
            }
        });
    }

    /**
     * The only entry path that passes a token on to the join.
     */
    @ReactMethod
    public void enterRoomWithToken(final int scenario, final String token, final String uid, final String roomName, final boolean micEnable, final boolean speakerEnable, final Promise promise) {
        __enterRoom(scenario, token, uid, roomName, micEnable, speakerEnable, promise);
    }


    /**
     * There is no promise and no engine check; the mute request is forwarded to the manager as
     * given.
     */
    @ReactMethod
    public void muteRemoteAudioStream(final int uid, final boolean stop) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAgManager.muteRemoteAudioStream(uid, stop);
            }
        });
    }

    /**
     * chatToken and appId are not used; the join runs with a null token.
     */
    @ReactMethod
    public void enterRoom(final int scenario, final String chatToken, final String appId, final String uid, final String roomName, final boolean micEnable, final boolean speakerEnabled, final Promise promise) {
        __enterRoom(scenario, null, uid, roomName, micEnable, speakerEnabled, promise);
    }

    /**
     * Settings are applied in a fixed order before joining: live-broadcast profile, audio
     * scenario, speaker, then audience role. The promise is stored after joinChannel is called;
     * the join callbacks hop to the main thread and so run only after this runnable ends, by which
     * time the promise is in place.
     */
    private void __enterRoom(final int scenario, final String token, final String uid, final String roomName, final boolean micEnable, final boolean speakerEnabled, final Promise promise) {

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Re-entering the room that is already joined resolves -1 at once, and no join
                    // is attempted. A null roomName throws, and the catch below rejects the
                    // promise.
                    if (roomName.equals(mNowRoomId)) {
                        promise.resolve(callBackInfoToWritableMap(-1, ""));
                        return;
                    }
                    mEntering = true;
                    // This throws NumberFormatException for a non-numeric uid. The catch then
                    // clears mEntering and rejects the promise.
                    mUid = Integer.valueOf(uid);
                    m_bMicEnable = micEnable;
                    Log.d(TAG, "scenario: " + scenario);
                    mAgManager.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                    mAgManager.setAudioScenario(scenario);
                    // The speaker flag is updated only if the switch succeeded, the same rule
                    // enableSpeaker follows.
                    int result = mAgManager.setSpeakerphone(speakerEnabled);
                    if (result == 0) {
                        m_bSpeakerEnable = speakerEnabled;
                    }
                    // Every entry joins as audience; changeAVControlRole with "anchor" is needed
                    // afterwards to publish.
                    mAgManager.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                    mAgManager.joinChannel(roomName, mUid, token);
                    mEnterPromise = promise;
                } catch (Exception e) {
                    e.printStackTrace();
                    mEntering = false;
                    promise.reject(e);
                }
            }
        });
    }

    @ReactMethod
    public void quitRoom(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A leave while a join is pending is rejected with code "0" and an empty message.
                if (mEntering) {
                    promise.reject("0", "");
                    return;
                }
                // Accompaniment state is cleared before the leave is requested; mNowRoomId stays
                // set until onLeaveChannel reports the exit.
                mAccompanyFilePath = null;
                mAccompanyPlaying = false;
                int result = mAgManager.leaveChannel();
                promise.resolve(result);
            }
        });
    }

    @ReactMethod
    public void isAccompanyPlaying(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // False both when nothing is loaded and when the track is paused.
                promise.resolve(mAccompanyPlaying);
            }
        });
    }

    @ReactMethod
    public void startAccompany(final String filePath, final boolean loopback, final int countOfLoop, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                // The mic argument carries the caller's wanted state; on success the engine mic is
                // still forced on, and path, loop flag and count are stored so enableMic can
                // restart the same track.
                int result = mAgManager.startAccompany(filePath, !loopback, !m_bMicEnable, countOfLoop);
                if (result == 0) {
                    mAgManager.setMicEnabled(true);
                    mMixingLoopback = loopback;
                    mAccompanyFilePath = filePath;
                    mAccompanyPlaying = true;
                    mAccompanyLoopCount = countOfLoop;
                }
                promise.resolve(result);
            }
        });
    }

    @ReactMethod
    public void stopAccompany(final int type, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                // With nothing loaded this is a no-op that resolves 0.
                if (mAccompanyFilePath == null) {
                    promise.resolve(0);
                    return;
                }
                int result = mAgManager.stopMixing();
                if (result == 0) {
                    // Stopping returns the mic to the state the caller last asked for, undoing the
                    // forced-on state startAccompany set.
                    mAgManager.setMicEnabled(m_bMicEnable);
                    mAccompanyFilePath = null;
                    mAccompanyPlaying = false;
                }
                promise.resolve(result);
            }
        });
    }

    @ReactMethod
    public void pauseAccompany(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                // A paused or unloaded track resolves 0 without calling the engine.
                if (!mAccompanyPlaying) {
                    promise.resolve(0);
                    return;
                }
                int result = mAgManager.pauseMixing();
                // The path is kept so resumeAccompany can continue; the mic goes back to the
                // wanted state while paused.
                if (result == 0) {
                    mAgManager.setMicEnabled(m_bMicEnable);
                    mAccompanyPlaying = false;
                }
                promise.resolve(result);
            }
        });
    }

    @ReactMethod
    public void resumeAccompany(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                // Nothing to resume when no track is loaded or it is already playing; both resolve
                // 0.
                if (mAccompanyFilePath == null || mAccompanyPlaying) {
                    promise.resolve(0);
                    return;
                }
                int result = mAgManager.resumeMixing();
                // Resuming forces the mic on again, matching startAccompany.
                if (result == 0) {
                    mAccompanyPlaying = true;
                    mAgManager.setMicEnabled(true);
                }
                promise.resolve(result);

            }
        });
    }

    /**
     * 播放音效
     *
     * @param soundID   音效ID
     * @param filePath  指定要播放的音效文件的文件路径
     * @param loopCount 设定循环的次数
     * @param pit       调整特定音效的音调
     * @param pan       调整特定音效的声道
     * @param gain      调整特定音效的音量
     * @param publish   音效文件是否发布到远端
     * @param promise   返回播放音效结果
     */
    @ReactMethod
    public void playEffect(final int soundID, final String filePath, final int loopCount, final double pit, final double pan, final double gain, final boolean publish, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }

                // The effect name is mapped first, then, only when the helper reports local sound
                // files, the asset path is moved into the app files directory;
                // "/assets/sound/DJ音效.mp3" becomes "/assets/sound/dj_music.mp3" and then an
                // absolute path under files/sound/.
                String source = replaceSourceName(filePath);
                String filePath2mp3 = AssetSoundHelper.useLocalSoundFiles(mContext) ? convertFilePath(source) : source;

                int result = mAgManager.getRtcEngine().getAudioEffectManager().playEffect(soundID, filePath2mp3, loopCount, pit, pan, gain, publish);
                promise.resolve(result);
            }
        });
    }

    /**
     * 预加载音效
     *
     * @param soundID  为特定音效指定的一个ID
     * @param filePath 指定要加载的音效文件的文件路径
     * @param promise  返回加载音效结果
     */
    @ReactMethod
    public void preloadEffect(final int soundID, final String filePath, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                // Same two-step path mapping as playEffect, so an effect preloaded here resolves
                // to the same file playEffect would use.
                String source = replaceSourceName(filePath);
                String filePath2mp3 = AssetSoundHelper.useLocalSoundFiles(mContext) ? convertFilePath(source) : source;

                int result = mAgManager.getRtcEngine().getAudioEffectManager().preloadEffect(soundID, filePath2mp3);
                promise.resolve(result);
            }
        });
    }

    /**
     * 释放特定的预加载音效文件
     *
     * @param soundID 指定音效文件的 ID
     * @param promise 返回卸载音效结果
     */
    @ReactMethod
    public void unloadEffect(final int soundID, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                // Resolves the engine's result for unloading that effect ID, or 3 when no engine
                // exists.
                int result = mAgManager.getRtcEngine().getAudioEffectManager().unloadEffect(soundID);
                promise.resolve(result);
            }
        });
    }

    /**
     * 设置某个音效文件的播放音量
     *
     * @param soundID 指定音效文件的 ID
     * @param gain    调整特定音效的音量
     */
    @ReactMethod
    public void setVolumeOfEffect(final int soundID, final double gain, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                // Sets the gain for one effect ID only; setEffectsVolume below sets it for all
                // effects.
                int result = mAgManager.getRtcEngine().getAudioEffectManager().setVolumeOfEffect(soundID, gain);
                promise.resolve(result);
            }
        });
    }

    /**
     * 设置音效播放音量
     *
     * @param volume 指定音效文件的播放音量
     */
    @ReactMethod
    public void setEffectsVolume(final double volume, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(3);
                    return;
                }
                // Resolves the engine's result, or 3 when there is no engine.
                int result = mAgManager.getRtcEngine().getAudioEffectManager().setEffectsVolume(volume);
                promise.resolve(result);
            }
        });
    }


    @ReactMethod
    public void setPublishStreamUrl(final String publishUrl, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Resolves 0 after the manager call, which has no engine check here and no return
                // value used.
                mAgManager.setPublishStreamUrl(publishUrl);
                promise.resolve(0);
            }
        });
    }


    @ReactMethod
    public void removePublishStreamUrl(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Like setPublishStreamUrl, the promise always gets 0.
                mAgManager.removePublishStreamUrl();
                promise.resolve(0);
            }
        });
    }

    @ReactMethod
    public void setSinglePublishStreamUrl(final String publishUrl, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The promise gets 0 regardless of the outcome of the manager call.
                mAgManager.setSinglePublishStreamUrl(publishUrl);
                promise.resolve(0);
            }
        });
    }


    @ReactMethod
    public void removeSinglePublishStreamUrl(final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The promise gets 0 regardless of the outcome of the manager call.
                mAgManager.removeSinglePublishStreamUrl();
                promise.resolve(0);
            }
        });
    }

    @ReactMethod
    public void renewToken(final String token, final Promise promise) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(1003);
                    return;
                }
                // Resolves the engine's return code, or 1003 when no engine exists.
                int result = mAgManager.getRtcEngine().renewToken(token);
                promise.resolve(result);

            }
        });
    }

    @ReactMethod
    public void startChannelMediaRelay(final int myUid, final String myChannelName, final int destUserId, final String destChannelName, final Promise promise) {
        // Logged on the calling thread, before the work is queued.
        Log.e(TAG, "startChannelMediaRelay  myUid:" + myUid + ",channelName:" + myChannelName + ",destUserId:" + destUserId + ",destChannelName:" + destChannelName);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(1003);
                    return;
                }
                // Source channel uses an empty token and uid 0; the destination entry carries
                // myUid and is keyed by the destination channel name.
                ChannelMediaInfo srcChannelInfo = new ChannelMediaInfo(myChannelName, "", 0);
                ChannelMediaRelayConfiguration mediaRelayConfig = new ChannelMediaRelayConfiguration();
                mediaRelayConfig.setSrcChannelInfo(srcChannelInfo);
                ChannelMediaInfo destChannelInfo = new ChannelMediaInfo(destChannelName, "", myUid);
                mediaRelayConfig.setDestChannelInfo(destChannelName, destChannelInfo);
                mediaRelayUserId = destUserId;
                // destUserId is saved so that onUserOffline can stop the relay when that user
                // leaves.
                int result = mAgManager.getRtcEngine().startChannelMediaRelay(mediaRelayConfig);
                promise.resolve(result);
                //发出连麦请求
            }
        });
    }

    @ReactMethod
    public void stopChannelMediaRelay(final Promise promise) {

        Log.e(TAG, "stopChannelMediaRelay  " + mediaRelayUserId);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAgManager.getRtcEngine() == null) {
                    promise.resolve(1003);
                    return;
                }
                // The stored user id is cleared whatever the engine returns, so a later
                // onUserOffline will not stop a relay again.
                int result = mAgManager.getRtcEngine().stopChannelMediaRelay();
                mediaRelayUserId = 0;
                promise.resolve(result);
            }
        });


    }


    /**
     * Emits with a null payload; any exception from reaching the emitter is printed and dropped,
     * so a missing JS context does not propagate to the caller.
     */
    private void sendEvent(String eventName) {
        try {
            ReactApplicationContext reactContext = getReactApplicationContext();
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            emitter.emit(eventName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Array payload version, used for onMemberVoice; failures are printed and dropped.
     */
    private void sendEvent(String eventName, @Nullable WritableArray params) {
        try {
            ReactApplicationContext reactContext = getReactApplicationContext();
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            emitter.emit(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map payload version, used for onQuitRoom and onTokenPrivilegeWillExpire; failures are
     * printed and dropped.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        try {
            ReactApplicationContext reactContext = getReactApplicationContext();
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            emitter.emit(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent with no payload after the track ends on its own.
     */
    private void sendAccompanyComplete() {
        sendEvent("onAccompanyComplete");
    }

    /**
     * The room name may be null if the leave arrives when no join was recorded.
     */
    private void sendJsQuitRoom(String extraInfo) {
        WritableMap params = Arguments.createMap();
        params.putString("roomName", extraInfo);
        sendEvent("onQuitRoom", params);
    }

    /**
     * Shared result shape for room calls, such as {result: 0, error_info: ""} on join success.
     */
    private static WritableMap callBackInfoToWritableMap(int result, String str) {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putInt("result", result);
        writableMap.putString("error_info", str);
        return writableMap;
    }

    /**
     * Paths outside "/assets/sound/", and null or empty ones, are returned as is. The prefix is 14
     * characters, so "/assets/sound/a.mp3" keeps "a.mp3" and becomes files/sound/a.mp3 under the
     * app files directory.
     */
    private static String convertFilePath(String flag) {
        if (flag == null || flag.length() == 0 || !flag.startsWith("/assets/sound/")) {
            return flag;
        }
        File file = new File(instance.getReactApplicationContext().getFilesDir(), "sound/" + flag.substring(14));
        return file.getAbsolutePath();
    }

    // maps the Chinese effect names to the file names used on disk
    private String replaceSourceName(String flag) {

        // The else-if chain rewrites at most one name, the first that matches in this order,
        // though String.replace changes every occurrence of it; a path containing none is returned
        // unchanged.
        if (flag.indexOf("DJ音效") != -1) {
            flag = flag.replace("DJ音效", "dj_music");
        } else if (flag.indexOf("弹簧声") != -1) {
            flag = flag.replace("弹簧声", "tanhuan");
        } else if (flag.indexOf("鼓掌欢呼") != -1) {
            flag = flag.replace("鼓掌欢呼", "guzhanghuanhu");
        } else if (flag.indexOf("欢畅音乐") != -1) {
            flag = flag.replace("欢畅音乐", "huanchangyinyue");
        } else if (flag.indexOf("欢呼尖叫") != -1) {
            flag = flag.replace("欢呼尖叫", "huanlejianjiao");
        } else if (flag.indexOf("回答错误") != -1) {
            flag = flag.replace("回答错误", "huidacuowu");
        } else if (flag.indexOf("激烈鼓掌") != -1) {
            flag = flag.replace("激烈鼓掌", "jilieguzhang");
        } else if (flag.indexOf("奸笑") != -1) {
            flag = flag.replace("奸笑", "jianxiao");
        } else if (flag.indexOf("群众欢笑") != -1) {
            flag = flag.replace("群众欢笑", "qunzhonghuanxiao");
        } else if (flag.indexOf("乌鸦飞过") != -1) {
            flag = flag.replace("乌鸦飞过", "wuyafeiguo");
        } else if (flag.indexOf("香吻一个") != -1) {
            flag = flag.replace("香吻一个", "xiangwenyige");
        } else if (flag.indexOf("邪恶的笑") != -1) {
            flag = flag.replace("邪恶的笑", "xieedexiao");
        } else if (flag.indexOf("元宝掉落声音") != -1) {
            flag = flag.replace("元宝掉落声音", "yuanbaodiaoluo");
        }


        return flag;
    }


}
