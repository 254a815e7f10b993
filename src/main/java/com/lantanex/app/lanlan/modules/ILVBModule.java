/*
 * Bridges JavaScript calls to an RTC audio engine wrapped by RtcEngineManager. Nearly every React
 * method only builds a Runnable task from this module and the JS promise and posts it to the UI
 * thread, so the work and the promise result come later. The tasks read and write this module's
 * package-private fields (room id, mic, speaker, audio and accompaniment state) and call the
 * helpers below. initModule posts the engine setup task, and the helpers dereference mAgManager
 * directly, so it must be set before they run. Events go back to JavaScript through the device
 * event emitter.
 */
package com.lantanex.app.lanlan.modules;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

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

import com.lantanex.app.lanlan.agora.RtcEngineManager;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;
import java.util.Map;

/**
 * Registered under the same name that getName returns; JavaScript finds the module by that name.
 */
@ReactModule(name="ILVBModule")
public class ILVBModule extends ReactContextBaseJavaModule
{
    private static final String TAG = "ILVBModule";
    Context mContext;
    /**
     * GetDelayTickTask treats null here as not being in a room and answers 10000 instead of a
     * quality reading.
     */
    String mNowRoomId = null;
    RtcEngineManager mAgManager;
    IRtcEngineEventHandler mRtcEngineHandler;
    /**
     * Last mic and speaker states accepted by the engine; enableMic and enableSpeaker update them
     * only on success, and enableSpeaker skips the engine call when the requested state already
     * matches.
     */
    boolean m_bMicEnable = false;
    boolean m_bSpeakerEnable = false;
    /**
     * Accompaniment file and playing flag; enableMic uses both to restart mixing from the same
     * file when the mic changes during playback.
     */
    String mAccompanyFilePath = null;
    boolean mAccompanyPlaying = false;
    /**
     * Cycle count handed to startMixing when enableMic restarts mixing; starts at -1.
     */
    int mAccompanyLoopCount = -1;
    int mUid;
    int mAudioMixingVolume = 100;
    /**
     * Passed negated to startMixing, so the default true reaches that argument as false.
     */
    boolean mMixingLoopback = true;
    boolean mEntering = false;
    Promise mEnterPromise;
    /**
     * Last audio on/off state the engine accepted in __enableAudio; it starts true, so a first
     * enable request resolves 0 without an engine call.
     */
    private boolean mAudioEnable = true;
    boolean mediaRelaying = false;
    int mediaRelayUserId = 0;
    /**
     * Set by the constructor and cleared on destroy; the static convertFilePath reads it and needs
     * it non-null.
     */
    private static ILVBModule instance;
    /**
     * Bit flags 0, 1 (bit 0) and 32 (bit 5), so audio and video can be combined with bitwise OR,
     * e.g. 33 for both.
     */
    public static final int STATE_NONE = (0<<0);
    public static final int STATE_AUDIO = (1<<0);
    public static final int STATE_VIDEO = (1<<5);


    /**
     * Emits with a null payload; any exception while reaching the JS emitter is printed and
     * dropped, so callers never see a failed emit.
     */
    final void sendEvent(String name) {

        try {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(name, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void sendAccompanyComplete() {

        sendEvent("onAccompanyComplete");
    }

    /**
     * Sends onQuitRoom with the map {roomName: roomName}.
     */
    final void sendJsQuitRoom(String roomName) {

        WritableMap params = Arguments.createMap();
        params.putString("roomName", roomName);
        sendEvent("onQuitRoom", params);
    }

    /**
     * Same as the no-payload version but with an array; Java picks the overload by the static
     * payload type.
     */
    void sendEvent(String name, @androidx.annotation.Nullable WritableArray data) {

        try {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(name, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void sendEvent(String name, @androidx.annotation.Nullable WritableMap data) {

        try {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(name, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ILVBModule(ReactApplicationContext reactContext)
    {
        super(reactContext);

        this.mContext = reactContext;
        // Publishes this module for the static convertFilePath; a newer module replaces the older
        // one.
        instance = this;
    }

    @Override
    public String getName() {
        return "ILVBModule";
    }


    @Override
    public Map<String, Object> getConstants() {
        // No constants are exported; the map is returned empty.
        final Map<String, Object> constants = MapBuilder.newHashMap();
        return constants;
    }


    @ReactMethod
    public void changeAVControlRole(String name, Promise promise) {

        UiThreadUtil.runOnUiThread(new GetRoleRunnable(this,promise,name));

    }

    @ReactMethod
    public void changeSoundMode(int index, Promise result) {

        UiThreadUtil.runOnUiThread(new AgQueryRunnable(this,index,result));

    }

    @ReactMethod
    public void closeMic(Promise promise) {

        UiThreadUtil.runOnUiThread(new DisableMicRunnable(this,promise));

    }

    @ReactMethod
    public void closeSpeaker(Promise promise) {

        UiThreadUtil.runOnUiThread(new DisableSpeakerTask(this,promise));

    }

    /**
     * The enabled flag is not forwarded; StopMixingTask receives only the module and the promise.
     */
    @ReactMethod
    public void enableAccompanyLoopBack(boolean enabled, Promise promise) {

        UiThreadUtil.runOnUiThread(new StopMixingTask(this, promise));

    }


    @ReactMethod
    public void enableAudio(boolean enabled, Promise promise) {
        UiThreadUtil.runOnUiThread(new EnableAudioRunnable(this,enabled,promise));


    }

    /**
     * appId and token are not forwarded; the room is entered with a null token, whereas
     * enterRoomWithToken passes its token on.
     */
    @ReactMethod
    public void enterRoom(int role, String appId, String token, String accountOrStreamId, String channel, boolean micEnabled, boolean speakerEnabled, Promise promise) {

        this.__enterRoom(role, null, accountOrStreamId, channel, micEnabled, speakerEnabled, promise);

    }

    @ReactMethod
    public void enterRoomWithToken(int role, String token, String accountOrStreamId, String channel, boolean micEnabled, boolean speakerEnabled, Promise promise) {

        this.__enterRoom(role, token, accountOrStreamId, channel, micEnabled, speakerEnabled, promise);

    }

    @ReactMethod
    public void getAccompanyFileCurrentPlayedTimeByMs(Promise promise) {

        UiThreadUtil.runOnUiThread(new GetMixingPositionTask(this, promise));

    }

    @ReactMethod
    public void getAccompanyFilePath(Promise promise) {
        UiThreadUtil.runOnUiThread(new GetAccompanyPathTask(this,promise));

    }

    @ReactMethod
    public void getAccompanyFileTotalTimeByMs(Promise promise) {
        UiThreadUtil.runOnUiThread(new GetMixingDurationTask(this,promise));

    }

    @ReactMethod
    public void getAccompanyVolumeDB(Promise promise) {

        UiThreadUtil.runOnUiThread(new GetMixingVolumeTask(this, promise));

    }

    @ReactMethod
    public void getDelayTick(Promise promise) {
        UiThreadUtil.runOnUiThread(new GetDelayTickTask(this, promise));


    }

    /**
     * Empty body, so calls have no effect.
     */
    public static void adjustAudioMixingVolume(double index, double volume) {
    }

    /**
     * Returns 1 for a wired headset, which is checked first, -1 when the device has no Bluetooth
     * adapter, 2 when Bluetooth is on and an A2DP, headset or health profile is connected, and -2
     * otherwise, including when Bluetooth is off.
     */
    public int getheadsetStatus() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn()) {
            return 1;
        }
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            return -1;
        }
        if (defaultAdapter.isEnabled()) {
            int a2dpActive = defaultAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int headSetActive = defaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            // healthActive is reused as the result: it becomes the first connected state among
            // A2DP, headset and health, or -1 when none is connected. E.g. A2DP disconnected and
            // headset connected gives the headset's connected state, so the method returns 2.
            int healthActive = defaultAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
            if (a2dpActive == BluetoothAdapter.STATE_CONNECTED) {
                healthActive = a2dpActive;
            } else if (headSetActive == BluetoothAdapter.STATE_CONNECTED) {
                healthActive = headSetActive;
            } else if (healthActive != BluetoothAdapter.STATE_CONNECTED) {
                healthActive = -1;
            }

            if (healthActive != -1) {
                return 2;
            }
        }
        return -2;
    }

    /**
     * Posts the engine setup task through init; there is no promise, so JavaScript gets no result
     * from it.
     */
    @ReactMethod
    public void initModule() {

        init();
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @ReactMethod
    public void isAccompanyPlaying(Promise promise) {

        UiThreadUtil.runOnUiThread(new IsAccompanyPlayingTask(this, promise));

    }

    @ReactMethod
    public void isSpeakerphoneEnabled(Promise promise) {

        UiThreadUtil.runOnUiThread(new IsSpeakerphoneEnabledTask(this, promise));

    }

    @ReactMethod
    public void muteRemoteAudioStream(int streamId, boolean mute) {

        UiThreadUtil.runOnUiThread(new MuteTask(this, streamId, mute));

    }


    /**
     * Clears the static instance before the parent teardown and then posts RtcHandlerTask, so
     * convertFilePath must not run after this point.
     */
    @Override
    public void onCatalystInstanceDestroy() {

        instance = null;
        super.onCatalystInstanceDestroy();

        UiThreadUtil.runOnUiThread(new RtcHandlerTask(this));

    }

    @ReactMethod
    public void openMic(Promise promise) {

        UiThreadUtil.runOnUiThread(new EnableMicRunnable(this,promise));

    }

    @ReactMethod
    public void openSpeaker(Promise promise) {

        UiThreadUtil.runOnUiThread(new EnableSpeakerTask(this, promise));
    }

    @ReactMethod
    public void pauseAccompany(Promise promise) {

        UiThreadUtil.runOnUiThread(new StopAccompanyTask(this, promise));
    }

    @ReactMethod
    public void playEffect(int cid, String filePath, int loops, double pitch, double pan, double gain, boolean publish, Promise promise) {

        UiThreadUtil.runOnUiThread(new PlayEffectTask(this, promise, filePath, cid, loops, pitch, pan, gain, publish));

    }

    @ReactMethod
    public void preloadEffect(int cid, String filePath, Promise promise) {
        UiThreadUtil.runOnUiThread(new PreloadEffectTask(this, promise, filePath, cid));

    }

    @ReactMethod
    public void quitRoom(Promise promise) {

        UiThreadUtil.runOnUiThread(new CheckEnteringRunnable(this, promise));

    }

    @ReactMethod
    public void removePublishStreamUrl(Promise promise) {

        UiThreadUtil.runOnUiThread(new AgInitRunnable(this, promise));
    }

    @ReactMethod
    public void removeSinglePublishStreamUrl(Promise promise) {

        UiThreadUtil.runOnUiThread(new ExitRoomRunnable(this, promise));
    }


    @ReactMethod
    public void renewToken(String token, Promise promise) {

        UiThreadUtil.runOnUiThread(new RenewTokenTask(this, promise, token));

    }

    @ReactMethod
    public void resumeAccompany(Promise promise) {

        UiThreadUtil.runOnUiThread(new StartAccompanyTask(this, promise));

    }

    @ReactMethod
    public void setAccompanyVolumeDB(int index, Promise promise) {

        UiThreadUtil.runOnUiThread(new AdjustMixingVolumeTask(this, promise, index));
    }

    @ReactMethod
    public void setEffectsVolume(double index, Promise promise) {


        UiThreadUtil.runOnUiThread(new SetEffectsVolumeTask(this, promise, index));

    }

    @ReactMethod
    public void setEnableSpeakerphone(boolean enable, Promise promise) {


        UiThreadUtil.runOnUiThread(new SetSpeakerphoneTask(this, promise, enable));
    }


    @ReactMethod
    public void setPublishStreamUrl(String url, Promise promise) {


        UiThreadUtil.runOnUiThread(new JoinChannelTask(this, url, promise));
    }

    @ReactMethod
    public void setSinglePublishStreamUrl(String accompanyFilePath, Promise promise) {

        UiThreadUtil.runOnUiThread(new AccompanyFileRunnable(this,accompanyFilePath,promise));

    }

    @ReactMethod
    public void setVoiceType(int index, Promise result) {

        UiThreadUtil.runOnUiThread(new SetRoleRunnable(this,result,index));

    }

    @ReactMethod
    public void setVolumeOfEffect(int cid, double index, Promise promise) {

        UiThreadUtil.runOnUiThread(new SetVolumeOfEffectTask(this, promise, cid, index));
    }

    @ReactMethod
    public void startAccompany(String filePath, boolean loop, int circles, Promise promise) {

        UiThreadUtil.runOnUiThread(new AccompanyStartTask(this, promise, filePath, loop, circles));
    }

    @ReactMethod
    public void startChannelMediaRelay(int myUid, String myRoomId, int friendUid, String friendRoomId, Promise promise) {

        Log.e(TAG, "startChannelMediaRelay  " + "myUid:" + myUid + ",channelName:" + myRoomId + ",destUserId:" + friendUid + ",destChannelName:" + friendRoomId);

        // The promise is resolved with null right after posting, before the relay task runs, so
        // JavaScript gets no relay result.
        UiThreadUtil.runOnUiThread(new StartMediaRelayTask(this, myRoomId, friendRoomId, myUid, friendUid));
        promise.resolve(null);

    }

    @ReactMethod
    public void stopAccompany(int index, Promise result) {

        UiThreadUtil.runOnUiThread(new AccompanyStopTask(this, result));

    }

    @ReactMethod
    public void stopChannelMediaRelay(Promise promise) {
        Log.e(TAG, "stopChannelMediaRelay  " + mediaRelayUserId);

        UiThreadUtil.runOnUiThread(new StopMediaRelayTask(this));
        // Resolved at once, as in startChannelMediaRelay, before the stop task has run.
        promise.resolve(null);

    }

    @ReactMethod
    public void switchSpeaker(Promise promise){

        UiThreadUtil.runOnUiThread(new ToggleSpeakerphoneTask(this,promise));
    }

    @ReactMethod
    public void unloadEffect(int cid, Promise promise) {

        UiThreadUtil.runOnUiThread(new UnloadEffectTask(this, promise, cid));

    }

    /**
     * Resolves 1 when there is no engine, 0 with no engine call when the requested state is
     * already recorded, and otherwise the raw return of muteRemoteAudio; m_bSpeakerEnable changes
     * only when that return is 0.
     */
    final void enableSpeaker(boolean enabled, Promise promise) {

        Log.e(TAG, "enableSpeaker:" + enabled);
        if (mAgManager.getEngine() == null) {
            Log.e(TAG, "enableSpeaker:mAgManager.getRtcEngine() == null");

            promise.resolve(1);
            return;
        }
        if (m_bSpeakerEnable == enabled) {

            Log.e(TAG, "enableSpeaker:需要判定是否开启了，如果开启了，就不会回调了");
            promise.resolve(0);
            return;
        }
        mAgManager.enableAudio();
        int ret = mAgManager.muteRemoteAudio(enabled);
        if (ret == 0) m_bSpeakerEnable = enabled;
        promise.resolve(ret);

    }

    /**
     * Resolves 1 when there is no engine or the engine call returned a negative value; otherwise
     * records the new mic state and resolves 0.
     */
    final void enableMic(boolean enabled, Promise promise) {

        if (mAgManager.getEngine() == null) {
            promise.resolve(1);
            return;
        }
        mAgManager.enableAudio();

        int ret = 0;
        // While accompaniment plays, the mic state is applied by restarting mixing: local audio is
        // muted, the position saved, mixing stopped and restarted with the same file, loopback and
        // count but !enabled, then the saved position restored so the track resumes where it was.
        if (mAccompanyPlaying) {
            mAgManager.muteLocalAudio(true);
            int current = mAgManager.getEngine().getAudioMixingCurrentPosition();
            mAgManager.stopMixing();
            // Only startMixing's return decides the result in this branch; the mute and position
            // calls are not checked.
            ret = mAgManager.startMixing(mAccompanyFilePath, (!mMixingLoopback), !enabled, mAccompanyLoopCount);
            mAgManager.getEngine().setAudioMixingPosition(current);
        } else {
            ret = mAgManager.muteLocalAudio(enabled);
        }

        if (ret < 0) promise.resolve(1);
        else {
            m_bMicEnable = enabled;
            promise.resolve(0);
        }

    }


    /**
     * Only posts EnterRoomRunnable; its constructor takes channel, promise, account, mic, role,
     * speaker and token in that order, so a change here must keep that order.
     */
    private void __enterRoom(int role, String token, final String accountOrStreamld, final String channel, boolean micEnabled, boolean speakerEnabled, Promise result) {

        UiThreadUtil.runOnUiThread(new EnterRoomRunnable(this, channel, result, accountOrStreamld, micEnabled, role, speakerEnabled, token));

    }


    /**
     * Returns null or empty paths unchanged and rewrites only paths starting with /assets/music/
     * into the app's files directory: /assets/music/a.mp3 drops its 14-character prefix and
     * becomes <filesDir>/music/a.mp3. Needs instance set.
     */
    static String convertFilePath(String filePath) {
        if (filePath == null || filePath.length() == 0)
            return filePath;


        if (filePath.startsWith("/assets/music/")) {
            return new File(instance.getReactApplicationContext().getFilesDir(), "music/" + filePath.substring(14)).getAbsolutePath();
        }

        return filePath;
    }

    private void init() {

        UiThreadUtil.runOnUiThread(new AgoraInitTask(this));

    }

    /**
     * Resolves 1 with no engine and 0 with no engine call when the state already matches;
     * otherwise calls enableAudio or disableAudio, updates mAudioEnable only when that returned 0,
     * and resolves 0 either way.
     */
    final void __enableAudio(boolean enabled, Promise result) {

        if (mAgManager.getEngine() == null) {
            result.resolve(1);
            return;
        }

        if (mAudioEnable == enabled) {
            result.resolve(0);
            return;
        }

        int ret = -1;
        if (enabled)
            ret = mAgManager.getEngine().enableAudio();
        else
            ret = mAgManager.getEngine().disableAudio();

        if (ret == 0)
            mAudioEnable = enabled;

        result.resolve(0);
    }


    /**
     * Builds the {result, error_info} map used as a callback payload.
     */
    static WritableMap callBackInfoToWritableMap(int result, String error_info) {

        WritableMap params = new WritableNativeMap();
        params.putInt("result", result);
        params.putString("error_info", error_info);

        return params;

    }

    /**
     * getCurrentActivity can return null when no activity is attached.
     */
    private Context getAVManagerContext() {

        return this.getCurrentActivity();
    }

    /**
     * Replaces the first listed Chinese effect name found in origin, all of its occurrences, with
     * its ASCII name; later entries are not checked after a match. For example .../奸笑.mp3 becomes
     * .../ribenxiao.mp3; a path with no listed name comes back as is, and a null origin throws.
     */
    final String replaceSourceName(String origin) {

        if (origin.indexOf("DJ音效") != -1) {
            origin = origin.replace("DJ音效", "boomboomboom");
        } else if (origin.indexOf("弹簧声") != -1) {
            origin = origin.replace("弹簧声", "duanduanduan");
        } else if (origin.indexOf("鼓掌欢呼") != -1) {
            origin = origin.replace("鼓掌欢呼", "papapa");
        } else if (origin.indexOf("欢畅音乐") != -1) {
            origin = origin.replace("欢畅音乐", "happymusic");
        } else if (origin.indexOf("欢呼尖叫") != -1) {
            origin = origin.replace("欢呼尖叫", "happyaaa");
        } else if (origin.indexOf("回答错误") != -1) {
            origin = origin.replace("回答错误", "answererror");
        } else if (origin.indexOf("激烈鼓掌") != -1) {
            origin = origin.replace("激烈鼓掌", "gagaga");
        } else if (origin.indexOf("奸笑") != -1) {
            origin = origin.replace("奸笑", "ribenxiao");
        } else if (origin.indexOf("群众欢笑") != -1) {
            origin = origin.replace("群众欢笑", "dajiaxiao");
        } else if (origin.indexOf("乌鸦飞过") != -1) {
            origin = origin.replace("乌鸦飞过", "wuyaguaguagua");
        } else if (origin.indexOf("香吻一个") != -1) {
            origin = origin.replace("香吻一个", "mua");
        } else if (origin.indexOf("邪恶的笑") != -1) {
            origin = origin.replace("邪恶的笑", "heiheihei");
        } else if (origin.indexOf("元宝掉落声音") != -1) {
            origin = origin.replace("元宝掉落声音", "dingling");
        }
        return origin;
    }
}
