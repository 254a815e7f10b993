/*
 * Exposes a native video view to React Native as the component RCTVideoView. Each instance is a
 * TRTCVideoViewManager or, on x86 devices, a SimulatorVideoView that shows a text label instead of
 * video. JS props are routed to setters on the view, and JS command names are resolved to integer
 * ids through getCommandsMap. receiveCommand then unpacks each command's argument array and calls
 * the matching method on that view. Native event names are registered so JS receives each event as
 * a prop of the same name.
 */
package com.lantanex.app.lanlan.trtc;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.trtc.TRTCCloudDef;

import com.lantanex.app.lanlan.lifecycle.EmulatorDetector;

import java.util.Map;

import javax.annotation.Nullable;

public class RCTVideoViewManager extends SimpleViewManager<TRTCVideoViewManager> {

    /**
     * JS looks up this component by this name, which getName returns.
     */
    protected static final String REACT_CLASS = "RCTVideoView";

    private static final String INIT_SYSTEM_NAME = "initSystem";
    private static final String DESTROY_SYSTEM_NAME = "destroySystem";
    private static final String PRE_VIEW_NAME = "initSysAndPreview";
    private static final String ENTER_ROOM_NAME = "enterRoom";
    private static final String QUIT_ROOM_NAME = "quitRoom";
    private static final String ENABLE_SPEAKER_NAME = "openSpeaker";
    private static final String SET_PLAYER_MIRROR_NAME = "setPlayerMirror";
    private static final String SET_ENABLE_MIC_NAME = "enableMic";
    private static final String UP_DOWN_VIDEO_NAME = "upDownVideo";
    private static final String UP_DOWN_MIC_NAME = "upDownMic";
    private static final String TEST_PREVIEW_NAME = "testPreview";
    private static final String RESET_TEST_PREVIEW_NAME = "resetTestPreview";
    private static final String SWITCH_CAMERA_NAME = "switchCamera";
    private static final String SET_MIRROR_NAME = "setMirror";
    private static final String SET_VOICE_TYPE_NAME = "setVoiceType";
    private static final String SET_PREFACE_PARAMS_NAME = "setPrefaceParams";
    private static final String SET_FULL_SCREEN_NAME = "setFullScreen";
    private static final String CONNECT_OTHER_ROOM_NAME = "connectOtherRoom";
    private static final String DISCON_OTHER_ROOM_NAME = "disconnectOtherRoom";
    private static final String SET_CAMERA_ZOOM_RATIO_NAME = "setCameraZoomRatio";
    private static final String SET_REMOTE_AUDIO_VOLUME = "setRemoteAudioVolume";

    private static final String RELOAD_BEAUTY_NAME = "reloadBeauty";

    /**
     * receiveCommand matches commands only by these values. Each id must stay unique and equal the
     * id paired with its name in getCommandsMap; the ids are not contiguous.
     */
    private static final int INIT_SYSTEM_ID = 1;
    private static final int DESTROY_SYSTEM_ID = 2;
    private static final int ENTER_ROOM_ID = 3;
    private static final int QUIT_ROOM_ID = 4;
    private static final int ENABLE_SPEAKER_ID = 5;
    private static final int SET_PLAYER_MIRROR_ID = 6;
    private static final int SET_ENABLE_MIC_ID = 7;
    private static final int UP_DOWN_VIDEO_ID = 8;
    private static final int UP_DOWN_MIC_ID = 9;
    private static final int TEST_PREVIEW_ID = 10;
    private static final int RESET_TEST_PREVIEW_ID = 11;
    private static final int SWITCH_CAMERA_ID = 18;
    private static final int SET_MIRROR_ID = 24;
    private static final int SET_VOICE_TYPE_ID = 25;
    private static final int SET_FULL_SCREEN_ID = 26;
    private static final int SET_PREFACE_PARAMS_ID = 30;
    private static final int PRE_VIEW_ID = 42;
    private static final int CONNECT_OTHER_ROOM_ID = 31;
    private static final int DISCON_OTHER_ROOM_ID = 32;
    private static final int SET_CAMERA_ZOOM_RATIO_ID = 33;
    private static final int MUTE_LOCAL_VIDEO_ID = 34;

    private static final String MUTE_LOCAL_VIDEO_NAME = "muteLocalVideo";
    private static final int RELOAD_BEAUTY_ID = 35;

    private static final String CONTINUE_RECEIVE_VIDEO_NAME = "continueReceiveVideo";
    private static final int CONTINUE_RECEIVE_VIDEO_ID = 36;
    private static final int SET_REMOTE_AUDIO_VOLUME_ID = 37;

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each entry maps an event name to a registrationName of the same text. An event the view
        // dispatches under that name therefore reaches the JS prop with that name, for example
        // onInit.
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("onInit", MapBuilder.of("registrationName", "onInit"));
        // 进房成功回调
        builder.put("onEnterRoomComplete", MapBuilder.of("registrationName", "onEnterRoomComplete"));
        // 拉流恢复
        builder.put("onVideoResume", MapBuilder.of("registrationName", "onVideoResume"));
        // 拉流暂停
        builder.put("onVideoPause", MapBuilder.of("registrationName", "onVideoPause"));
        // 错误回调
        builder.put("onTRTCError", MapBuilder.of("registrationName", "onTRTCError"));
        builder.put("onTRTCErrorAndTry", MapBuilder.of("registrationName", "onTRTCErrorAndTry"));
        builder.put("onNetworkQuality", MapBuilder.of("registrationName", "onNetworkQuality"));
        builder.put("onMemberVoice", MapBuilder.of("registrationName", "onMemberVoice"));
        builder.put("onConnectRoom", MapBuilder.of("registrationName", "onConnectRoom"));
        builder.put("onDisConnectRoom", MapBuilder.of("registrationName", "onDisConnectRoom"));
        return builder.build();
    }

    @Override
    public TRTCVideoViewManager createViewInstance(ThemedReactContext reactContext) {
        // The choice is made once per instance at creation. Props and commands on that instance
        // then reach SimulatorVideoView's versions wherever it overrides them.
        if (EmulatorDetector.isX86Device(reactContext)) {
            return new SimulatorVideoView(reactContext);
        }
        return new TRTCVideoViewManager(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * When JS removes the prop, React Native calls this with the default false. The value is
     * written straight into the view's field.
     */
    @ReactProp(defaultBoolean = false, name = "callNetworkQuality")
    public void callNetworkQuality(TRTCVideoViewManager view, Boolean enabled) {
        view.networkQualityEnabled = enabled;
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // JS dispatches commands by these names. A name missing here can never reach
        // receiveCommand, and a name paired with the wrong id runs another command's branch.
        return MapBuilder.<String, Integer>builder()
                .put(INIT_SYSTEM_NAME, INIT_SYSTEM_ID)
                .put(DESTROY_SYSTEM_NAME, DESTROY_SYSTEM_ID)
                .put(ENTER_ROOM_NAME, ENTER_ROOM_ID)
                .put(QUIT_ROOM_NAME, QUIT_ROOM_ID)
                .put(ENABLE_SPEAKER_NAME, ENABLE_SPEAKER_ID)
                .put(SET_PLAYER_MIRROR_NAME, SET_PLAYER_MIRROR_ID)
                .put(SET_ENABLE_MIC_NAME, SET_ENABLE_MIC_ID)
                .put(UP_DOWN_VIDEO_NAME, UP_DOWN_VIDEO_ID)
                .put(UP_DOWN_MIC_NAME, UP_DOWN_MIC_ID)
                .put(TEST_PREVIEW_NAME, TEST_PREVIEW_ID)
                .put(RESET_TEST_PREVIEW_NAME, RESET_TEST_PREVIEW_ID)
                .put(SWITCH_CAMERA_NAME, SWITCH_CAMERA_ID)
                .put(SET_MIRROR_NAME, SET_MIRROR_ID)
                .put(SET_VOICE_TYPE_NAME, SET_VOICE_TYPE_ID)
                .put(SET_PREFACE_PARAMS_NAME, SET_PREFACE_PARAMS_ID)
                .put(SET_FULL_SCREEN_NAME, SET_FULL_SCREEN_ID)
                .put(PRE_VIEW_NAME, PRE_VIEW_ID)
                .put(CONNECT_OTHER_ROOM_NAME, CONNECT_OTHER_ROOM_ID)
                .put(DISCON_OTHER_ROOM_NAME, DISCON_OTHER_ROOM_ID)
                .put(SET_CAMERA_ZOOM_RATIO_NAME, SET_CAMERA_ZOOM_RATIO_ID)
                .put(MUTE_LOCAL_VIDEO_NAME, MUTE_LOCAL_VIDEO_ID)
                .put(RELOAD_BEAUTY_NAME, RELOAD_BEAUTY_ID)
                .put(CONTINUE_RECEIVE_VIDEO_NAME, CONTINUE_RECEIVE_VIDEO_ID)
                .put(SET_REMOTE_AUDIO_VOLUME, SET_REMOTE_AUDIO_VOLUME_ID)
                .build();
    }

    /**
     * The string is passed to the view unchanged; a removed prop arrives as null.
     */
    @ReactProp(name = "anchorId")
    public void setAnchorId(TRTCVideoViewManager container, String anchorId) {
        container.setAnchorId(anchorId);
    }

    @ReactProp(name = "firstVideoRegion")
    public void setFirstVideoRegion(TRTCVideoViewManager container, @Nullable ReadableMap region) {
        // A cleared region (null) keeps the current one. The cast to int truncates pixel values,
        // for example 10.7 px becomes 10.
        if (region == null) {
            return;
        }
        // Values arrive in dp and are scaled by screen density before truncation. At density 2.0,
        // for example, x = 5.35 dp becomes 10.7 px.
        int x = (int) PixelUtil.toPixelFromDIP(region.getDouble("x"));
        int y = (int) PixelUtil.toPixelFromDIP(region.getDouble("y"));
        int width = (int) PixelUtil.toPixelFromDIP(region.getDouble("width"));
        int height = (int) PixelUtil.toPixelFromDIP(region.getDouble("height"));
        container.setFirstRegion(x, y, width, height);
    }

    @ReactProp(name = "secondVideoRegion")
    public void setSecondVideoRegion(TRTCVideoViewManager container, @Nullable ReadableMap region) {
        // Same handling as firstVideoRegion: null keeps the region and pixel values are truncated.
        if (region == null) {
            return;
        }
        int x = (int) PixelUtil.toPixelFromDIP(region.getDouble("x"));
        int y = (int) PixelUtil.toPixelFromDIP(region.getDouble("y"));
        int width = (int) PixelUtil.toPixelFromDIP(region.getDouble("width"));
        int height = (int) PixelUtil.toPixelFromDIP(region.getDouble("height"));
        container.setSecondRegion(x, y, width, height);
    }

    @ReactProp(name = "linkUserId")
    public void setLinkUserId(TRTCVideoViewManager container, String userId) {
        container.setSecUserId(userId);
    }

    @ReactProp(name = "mainStreamId")
    public void setMainStreamId(TRTCVideoViewManager container, String streamId) {
        container.setMainStreamId(streamId);
    }

    @ReactProp(name = "singleStreamId")
    public void setSingleStreamId(TRTCVideoViewManager container, String streamId) {
        container.setSingleStreamId(streamId);
    }

    @Override
    public void receiveCommand(TRTCVideoViewManager root, int commandId, ReadableArray args) {
        // Commands that have a length guard return silently when JS passes too few arguments. The
        // other commands read their arguments unchecked, so callers must send every element those
        // commands expect.
        switch (commandId) {
            case INIT_SYSTEM_ID:
                // Expects [role:int, secId:string, appId:string, bundleId:int, videoFlag:boolean].
                // appId is parsed to int and passed first, ahead of secId and role, with bundleId
                // passed fourth. A non-numeric appId throws NumberFormatException.
                if (args.size() < 5) return;
                int role = args.getInt(0);
                String secId = args.getString(1);
                String appId = args.getString(2);
                int bundleId = args.getInt(3);
                Boolean videoFlag = args.getBoolean(4);
                root.init(Integer.parseInt(appId), secId, role, bundleId, videoFlag);
                break;
            case DESTROY_SYSTEM_ID:
                root.destroy();
                break;
            case PRE_VIEW_ID:
                // Expects [bundle:int, userId:string, bgId:string, type:int, flag:boolean]. bgId
                // is parsed to int and passed first, followed by userId, bundle and type. The
                // return at the end of this case ends the call just as break would.
                if (args.size() < 5) return;
                int bundle = args.getInt(0);
                String userId = args.getString(1);
                String bgId = args.getString(2);
                int type = args.getInt(3);
                Boolean flag = args.getBoolean(4);
                root.initAndEnter(Integer.parseInt(bgId), userId, bundle, type, flag);
                return;
            case ENTER_ROOM_ID:
                // Expects [role, roomId, secKey], all as strings. roomId must be numeric, or
                // parseInt throws.
                if (args.size() < 3) return;
                String userRole = args.getString(0);
                int roomUserRole = TRTCCloudDef.TRTCRoleAudience;
                // Only the exact string "liveAnchor" selects the anchor role. Any other value,
                // including null, enters as audience.
                if ("liveAnchor".equals(userRole)) roomUserRole = TRTCCloudDef.TRTCRoleAnchor;
                String roomId = args.getString(1);
                String secKey = args.getString(2);
                root.enterRoom(roomUserRole, Integer.parseInt(roomId), secKey);
                break;
            case QUIT_ROOM_ID:
                root.reset();
                break;
            case ENABLE_SPEAKER_ID:
                if (args.size() < 1) return;
                // The boolean goes straight to setRemoteAudioMute as the mute flag for remote
                // audio.
                Boolean isMute = args.getBoolean(0);
                root.setRemoteAudioMute(isMute);
                break;
            case SET_PLAYER_MIRROR_ID:
                if (args.size() < 1) return;
                break;
            case SET_ENABLE_MIC_ID:
                if (args.size() < 1) return;
                // The boolean is likewise passed as the local audio mute flag.
                Boolean micSwitch = args.getBoolean(0);
                root.setLocalAudioMute(micSwitch);
                break;
            case UP_DOWN_VIDEO_ID:
                // Uses the same role mapping as enterRoom: "liveAnchor" gives anchor, anything
                // else gives audience. args must hold at least one element.
                String videoRole = args.getString(0);
                int videoUserRole = TRTCCloudDef.TRTCRoleAudience;
                if ("liveAnchor".equals(videoRole)) videoUserRole = TRTCCloudDef.TRTCRoleAnchor;
                root.upDownVideo(videoUserRole);
                break;
            case UP_DOWN_MIC_ID:
                // Uses the same liveAnchor-or-audience mapping; args must not be empty.
                String micRole = args.getString(0);
                int micUserRole = TRTCCloudDef.TRTCRoleAudience;
                if ("liveAnchor".equals(micRole)) micUserRole = TRTCCloudDef.TRTCRoleAnchor;
                root.upDownMic(micUserRole);
                break;
            // testPreview and resetTestPreview take no arguments and call startVideo and stopVideo
            // respectively.
            case TEST_PREVIEW_ID:
                root.startVideo();
                break;
            case RESET_TEST_PREVIEW_ID:
                root.stopVideo();
                break;
            case SWITCH_CAMERA_ID:
                root.switchCamera();
                break;
            case SET_MIRROR_ID:
                if (args.size() < 1) return;
                boolean isMirror = args.getBoolean(0);
                root.setMirror(isMirror);
                break;
            case SET_VOICE_TYPE_ID:
                if (args.size() < 1) return;
                int voiceType = args.getInt(0);
                root.setVoiceType(voiceType);
                break;
            case SET_FULL_SCREEN_ID:
                if (args.size() < 1) return;
                Boolean isFullScreen = args.getBoolean(0);
                root.setFullScreen(isFullScreen);
                break;

            case SET_PREFACE_PARAMS_ID:
                if (args.size() < 1) return;
                // The first element must be a map, and it is handed to the view as is.
                ReadableMap readableMap = args.getMap(0);
                root.setPrefaceParams(readableMap);
                break;

            case CONNECT_OTHER_ROOM_ID:
                // Expects [roomId, userId] as strings. Both are passed through unparsed, unlike
                // enterRoom, which parses its room id.
                String roomID = args.getString(0);
                String targetUserId = args.getString(1);
                root.connectOtherRoom(roomID, targetUserId);
                break;
            case DISCON_OTHER_ROOM_ID:
                // disconnectOtherRoom is served by stopLocal; there is no separate disconnect
                // call.
                root.stopLocal();
                break;
            case SET_CAMERA_ZOOM_RATIO_ID:
                if (args.size() < 1) return;
                // JS numbers arrive as double and are narrowed to float here.
                root.setCameraZoomRatio((float) args.getDouble(0));
                break;
            case MUTE_LOCAL_VIDEO_ID:
                if (args.size() < 1) return;
                Boolean mute = args.getBoolean(0);
                root.setLocalVideoMute(mute);
                break;
            case RELOAD_BEAUTY_ID:
                // 重新加载美颜
                root.stopBeauty();
                break;
            // The first element must be an array of user ids, which is passed through whole.
            case CONTINUE_RECEIVE_VIDEO_ID:
                // 加载停止的视频
                root.resumeRemoteVideos(args.getArray(0));
                break;
            case SET_REMOTE_AUDIO_VOLUME_ID:
                // Expects [userId:string, volume:int]; neither value is range-checked here.
                root.setRemoteAudioVolume(args.getString(0), args.getInt(1));
                break;
            // Ids with no case here, including any not listed in getCommandsMap, are ignored.
            default:
                break;
        }
    }

}
