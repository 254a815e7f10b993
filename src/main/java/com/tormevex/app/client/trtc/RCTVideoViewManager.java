/*
 * Exposes RCTVideoView to React Native as a native view. It picks the view class when an instance
 * is created, maps JavaScript props onto view setters, publishes the event names the view can
 * emit, and turns named commands into calls on the view. JavaScript dispatches a command by its
 * name in getCommandsMap, and the matching id arrives in receiveCommand, whose switch unpacks the
 * ReadableArray arguments and forwards them. Where a case checks the argument count, a short array
 * makes it return without calling the view.
 */
package com.tormevex.app.client.trtc;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tormevex.app.client.helper.AssetSoundHelper;
import com.tencent.trtc.TRTCCloudDef;

import java.util.Map;

import javax.annotation.Nullable;

/**
 *
 * 视频通话页面
 * <p>
 * <ul>
 * <li>1、正常进入视频通话页面后需要({@link RCTVideoView#initSystem(int, String, int, int, Boolean)}初始化</li>
 * <li>当校准页面时使用{@link RCTVideoView#initSysAndPreview(int, String, int, int, Boolean)}提前进入房间</li>
 * <li>2、然后再通过{@link RCTVideoView#enterRoom(int, int, String)}进入房间</li>
 * <li>3、通过{@link RCTVideoView#upDownVideo(int)}和{@link RCTVideoView#upDownMic(int)}控制连麦上麦下麦</li>
 * <li>4、通过{@link RCTVideoView#setMicEnabled(Boolean)}和{@link RCTVideoView#setSpeakerEnabled(Boolean)}控制发音和收音</li>
 * <li>5、通过{@link RCTVideoView#switchCamera}控制前置和后置摄像头</li>
 * <li>6、通过{@link RCTVideoView#testPreview()}和{@link RCTVideoView#resetTestPreview()}控制设备调试</li>
 * <li>7、当返回主页面时必须通过调用{@link RCTVideoView#quitRoom()}和{@link RCTVideoView#destroySystem()}销毁房间和音视频通道</li>
 * </ul>
 */
public class RCTVideoViewManager extends SimpleViewManager<RCTVideoView> {
  // 初始化视频系统命令
  private static final int INIT_SYSTEM_ID = 1;
  /**
   * Each command has an int id and the string name JavaScript uses. The name-to-id pairs are
   * registered in getCommandsMap and the ids are the case labels in receiveCommand, so ids must
   * stay unique; gaps in the numbering have no effect.
   */
  private static final String INIT_SYSTEM_NAME = "initSystem";
  
  // 销毁视频系统命令
  private static final int DESTROY_SYSTEM_ID = 2;
  private static final String DESTROY_SYSTEM_NAME = "destroySystem";
  
  // 进入房间
  private static final int ENTER_ROOM_ID = 3;
  private static final String ENTER_ROOM_NAME = "enterRoom";
  
  // 退出房间
  private static final int QUIT_ROOM_ID = 4;
  private static final String QUIT_ROOM_NAME = "quitRoom";
  
  // 设置音量为最大
  private static final int ENABLE_SPEAKER_ID = 5;
  private static final String ENABLE_SPEAKER_NAME = "openSpeaker";
  
  // 设置播放画面是否镜像
  private static final int SET_PLAYER_MIRROR_ID = 6;
  private static final String SET_PLAYER_MIRROR_NAME = "setPlayerMirror";
  
  // 设置麦克风是否开启
  private static final int SET_ENABLE_MIC_ID = 7;
  private static final String SET_ENABLE_MIC_NAME = "enableMic";
  
  // 上下视频
  private static final int UP_DOWN_VIDEO_ID = 8;
  private static final String UP_DOWN_VIDEO_NAME = "upDownVideo";
  
  // 上下麦
  private static final int UP_DOWN_MIC_ID = 9;
  private static final String UP_DOWN_MIC_NAME = "upDownMic";
  
  // 测试预览(start)
  private static final int TEST_PREVIEW_ID = 10;
  private static final String TEST_PREVIEW_NAME = "testPreview";
  
  // 测试预览(stop)
  private static final int RESET_TEST_PREVIEW_ID = 11;
  private static final String RESET_TEST_PREVIEW_NAME = "resetTestPreview";
  
  // 切换摄像头
  private static final int SWITCH_CAMERA_ID = 18;
  private static final String SWITCH_CAMERA_NAME = "switchCamera";
  
  
  // 设置播放画面是否镜像
  private static final int SET_MIRROR_ID = 24;
  private static final String SET_MIRROR_NAME = "setMirror";

  // 设置变音类型
  private static final int SET_VOICE_TYPE_ID = 25;
  private static final String SET_VOICE_TYPE_NAME = "setVoiceType";
  
  
  // 全屏
  private static final int SET_FULL_SCREEN_ID = 26;
  private static final String SET_FULL_SCREEN_NAME = "setFullScreen";
  
  // 设置参数
  private static final int SET_PREFACE_PARAMS_ID = 30;
  private static final String SET_PREFACE_PARAMS_NAME = "setPrefaceParams";

  // 连麦 建立连接命令
  private static final int CONNECT_OTHER_ROOM_ID = 31;
  private static final String CONNECT_OTHER_ROOM_NAME = "connectOtherRoom";

  // 连麦 解除连接命令
  private static final int DISCON_OTHER_ROOM_ID = 32;
  private static final String DISCON_OTHER_ROOM_NAME = "disconnectOtherRoom";

  
  // 初始化系统和预览
  private static final int PRE_VIEW_ID = 42;
  private static final String PRE_VIEW_NAME = "initSysAndPreview";
  
  /**
   * getName returns this, and it is the name JavaScript uses to find this view manager.
   */
  protected static final String REACT_CLASS = "RCTVideoView";
  
  @Override
  public String getName() {
    return REACT_CLASS;
  }
  
  @Override
  public RCTVideoView createViewInstance(ThemedReactContext reactContext) {
    // When AssetSoundHelper.shouldUseFallbackView returns true, an RCTVideoViewFallback is created
    // instead. Because the method returns RCTVideoView, the fallback is that type and receives the
    // same props and commands.
    boolean  isSuc = AssetSoundHelper.shouldUseFallbackView(reactContext);
    if(isSuc){
      return new RCTVideoViewFallback(reactContext);
    }
    return new RCTVideoView(reactContext);
  }
  
  @Override
  public Map<String, Integer> getCommandsMap() {
    // Only names listed here can be dispatched from JavaScript; a command added to the switch but
    // not to this map cannot be reached by name.
    return MapBuilder.<String, Integer>builder()
      // 初始化系统命令
      .put(INIT_SYSTEM_NAME, INIT_SYSTEM_ID)
      // 销毁系统命令
      .put(DESTROY_SYSTEM_NAME, DESTROY_SYSTEM_ID)
      // 进入房间
      .put(ENTER_ROOM_NAME, ENTER_ROOM_ID)
      // 退出房间
      .put(QUIT_ROOM_NAME, QUIT_ROOM_ID)
      // 设置为最大音量
      .put(ENABLE_SPEAKER_NAME, ENABLE_SPEAKER_ID)
      // 设置播放画面是否镜像
      .put(SET_PLAYER_MIRROR_NAME, SET_PLAYER_MIRROR_ID)
      // 设置是否开启麦克风
      .put(SET_ENABLE_MIC_NAME, SET_ENABLE_MIC_ID)
      // 上下视频
      .put(UP_DOWN_VIDEO_NAME, UP_DOWN_VIDEO_ID)
      // 上下麦
      .put(UP_DOWN_MIC_NAME, UP_DOWN_MIC_ID)
      // 测试预览
      .put(TEST_PREVIEW_NAME, TEST_PREVIEW_ID)
      // 测试预览
      .put(RESET_TEST_PREVIEW_NAME, RESET_TEST_PREVIEW_ID)
      // 切换摄像头
      .put(SWITCH_CAMERA_NAME, SWITCH_CAMERA_ID)
      // 设置播放画面的镜像
      .put(SET_MIRROR_NAME, SET_MIRROR_ID)
      // 切换变音类型
      .put(SET_VOICE_TYPE_NAME, SET_VOICE_TYPE_ID)

      // 是否全屏
      .put(SET_FULL_SCREEN_NAME, SET_FULL_SCREEN_ID)
      // 设置参数
      .put(SET_PREFACE_PARAMS_NAME, SET_PREFACE_PARAMS_ID)
      // 建立连接
      .put(CONNECT_OTHER_ROOM_NAME, CONNECT_OTHER_ROOM_ID)
      // 解除连接
      .put(DISCON_OTHER_ROOM_NAME, DISCON_OTHER_ROOM_ID)
      
      // 初始化系统和预览
      .put(PRE_VIEW_NAME, PRE_VIEW_ID)
      
      .build();
  }
  
  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    // Each entry registers a direct event whose registrationName equals the event name, so the
    // view's JavaScript prop of that same name, such as onInit, receives it.
    MapBuilder.Builder builder = MapBuilder.builder();
    builder.put("onInit", MapBuilder.of("registrationName", "onInit"));
    builder.put("onEnterRoomComplete", MapBuilder.of("registrationName", "onEnterRoomComplete"));
    builder.put("onVideoResume", MapBuilder.of("registrationName", "onVideoResume"));
    builder.put("onVideoPause", MapBuilder.of("registrationName", "onVideoPause"));
    builder.put("onTRTCError", MapBuilder.of("registrationName", "onTRTCError"));
    builder.put("onTRTCErrorAndTry", MapBuilder.of("registrationName", "onTRTCErrorAndTry"));
    builder.put("onNetworkQuality", MapBuilder.of("registrationName", "onNetworkQuality"));
    builder.put("onMemberVoice", MapBuilder.of("registrationName", "onMemberVoice"));
    builder.put("onConnectRoom", MapBuilder.of("registrationName", "onConnectRoom"));
    builder.put("onDisConnectRoom", MapBuilder.of("registrationName", "onDisConnectRoom"));
    return builder.build();
  }
  
  /**
   * 象限号
   */
  @ReactProp(name = "anchorId")
  public void setAnchorId(RCTVideoView videoView, String anchorId){
    videoView.setAnchorId(anchorId);
  }
  
  /**
   * 连麦用户
   */
  @ReactProp(name = "linkUserId")
  public void setLinkUserId(RCTVideoView videoView, String linkUserId){
    // The linkUserId prop is stored through setSecUserId; the prop name and the setter name
    // differ.
    videoView.setSecUserId(linkUserId);
  }


  @ReactProp(name = "firstVideoRegion")
  public void setFirstVideoRegion(RCTVideoView videoView, @Nullable ReadableMap region){
    // A cleared region (null) keeps the current one; DIP values become pixels and are truncated to
    // int, for example 10.5 dp at density 2 gives 21.
    if (region == null) {
      return;
    }
    videoView.setFirstVideoRegion((int)PixelUtil.toPixelFromDIP(region.getDouble("x")),
      (int)PixelUtil.toPixelFromDIP(region.getDouble("y")) ,
      (int)PixelUtil.toPixelFromDIP(region.getDouble("width")),
      (int)PixelUtil.toPixelFromDIP(region.getDouble("height")));
  }


  @ReactProp(name = "secondVideoRegion")
  public void setSecondVideoRegion(RCTVideoView videoView, @Nullable ReadableMap region){
    // Same handling as the first region: null keeps it, DIP to pixels, truncated to int.
    if (region == null) {
      return;
    }
    videoView.setSecondVideoRegion((int)PixelUtil.toPixelFromDIP(region.getDouble("x")),
      (int)PixelUtil.toPixelFromDIP(region.getDouble("y")) ,
      (int)PixelUtil.toPixelFromDIP(region.getDouble("width")),
      (int)PixelUtil.toPixelFromDIP(region.getDouble("height")));
  }



  /**
   * 是否开启网络质量显示
   */
  @ReactProp(name = "callNetworkQuality", defaultBoolean = false)
  public void callNetworkQuality(RCTVideoView videoView, Boolean enabled){
    // The flag is written straight into the view's public isShowNetNess field; no method is called
    // on the view when it changes.
    videoView.isShowNetNess = enabled;
  }
  
  @Override
  public void receiveCommand(RCTVideoView root, int commandId, ReadableArray args) {
    // An early return on a short argument array leaves the view untouched, and a commandId with no
    // case here is ignored.
    switch (commandId){
      // 系统初始化
      case INIT_SYSTEM_ID: {
        // 参数应该有sdkAppId, userId, userSign, roomId, speaker是否开启
        if(args.size() < 5){
          return;
        }
        int sdkAppId = args.getInt(0);
        String userId = args.getString(1);
        String userSign = args.getString(2);
        int role = args.getInt(3);
        Boolean speaker = args.getBoolean(4);
        // The call reorders the arguments. The third argument, parsed as a decimal int, becomes
        // the first parameter, sdkAppId becomes the third, and index 3 is passed as role. For
        // example, args [1400, "u1", "42", 20, true] call initSystem(42, "u1", 1400, 20, true). A
        // non-numeric third argument makes Integer.parseInt throw NumberFormatException.
        root.initSystem(Integer.parseInt(userSign), userId, sdkAppId, role, speaker);
      } break;
      
      case DESTROY_SYSTEM_ID: {
        // No arguments are read, so any entries in the array have no effect.
        root.destroySystem();
      } break;

      case ENTER_ROOM_ID: {
        if(args.size() < 3){
          return;
        }
        // Only the exact string "liveAnchor" selects the anchor role; any other value, including
        // null, selects audience.
        int roleTag = "liveAnchor".equals(args.getString(0)) ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience;
        String roomId = args.getString(1);
        String streamId = args.getString(2);
        // The room id arrives as a string and is parsed to int, so "1234" becomes 1234, and a
        // non-numeric string throws NumberFormatException. The stream id is passed through as a
        // string.
        root.enterRoom(roleTag, Integer.parseInt(roomId), streamId);
      } break;
      
      case QUIT_ROOM_ID: {
        root.quitRoom();
      } break;
      
      case ENABLE_SPEAKER_ID: {
        if(args.size() < 1){
          return;
        }
        // Only the first element is read, as a boolean; the mic, mirror, full-screen and
        // voice-type commands below follow the same one-argument pattern.
        root.setSpeakerEnabled(args.getBoolean(0));
      } break;
      
      case SET_PLAYER_MIRROR_ID: {
        if(args.size() < 1){
          return;
        }
      }break;
      
      case SET_ENABLE_MIC_ID: {
        if(args.size() < 1){
          return;
        }
        root.setMicEnabled(args.getBoolean(0));
      } break;
      
      case UP_DOWN_VIDEO_ID: {
        // 是否上视频
        boolean frgeVal = "liveAnchor".equals(args.getString(0));
        // Same role mapping as entering a room: "liveAnchor" moves the user to anchor, anything
        // else to audience.
        root.upDownVideo(frgeVal ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience);
      }break;
      
      case UP_DOWN_MIC_ID: {
        // 是否连麦
        boolean frgeVal = "liveAnchor".equals(args.getString(0));
        // Same mapping as UP_DOWN_VIDEO_ID, but the role goes to upDownMic.
        root.upDownMic(frgeVal ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience);
      }break;

      case TEST_PREVIEW_ID: {
        root.testPreview();
      } break;

      case RESET_TEST_PREVIEW_ID: {
        root.resetTestPreview();
      } break;

      case SWITCH_CAMERA_ID: {
        // The preview, reset-preview and switch-camera commands take no arguments and call the
        // view directly.
        root.switchCamera();
      } break;

      // 设置播放画面是否镜像
      case SET_MIRROR_ID: {
        if(args.size() < 1){
          return;
        }
        root.setMirror(args.getBoolean(0));
      }break;
  
      // 设置变音类型
      case SET_VOICE_TYPE_ID: {
        if(args.size() < 1){
          return;
        }
        // The voice type is passed on as the raw int, with no range check here.
        root.setVoiceType(args.getInt(0));
      }break;
      
      // 设置全屏
      case SET_FULL_SCREEN_ID: {
        if(args.size() < 1){
          return;
        }
        root.setFullScreen(args.getBoolean(0));
      }break;

      // 设置参数
      case SET_PREFACE_PARAMS_ID: {
        if(args.size() < 1){
          return;
        }
        // The first element is passed on whole as a ReadableMap; its keys are read by
        // setPrefaceParams, not here.
        root.setPrefaceParams(args.getMap(0));
      }break;

      case CONNECT_OTHER_ROOM_ID: {
        // The first two string arguments are forwarded in order to connectOtherRoom.
        root.connectOtherRoom(args.getString(0),args.getString(1));
      }break;

      case DISCON_OTHER_ROOM_ID: {
        root.disconnectOtherRoom();
      }break;

      case PRE_VIEW_ID: {
        // 参数应该有sdkAppId, userId, userSign, roomId, speaker是否开启
        if(args.size() < 5){
          return;
        }
        int sdkAppId = args.getInt(0);
        String userId = args.getString(1);
        String userSign = args.getString(2);
        int role = args.getInt(3);
        Boolean speaker = args.getBoolean(4);
        // Reads the same five arguments with the same reordering and parsing as INIT_SYSTEM_ID,
        // but calls initSysAndPreview instead of initSystem.
        root.initSysAndPreview(Integer.parseInt(userSign), userId, sdkAppId, role, speaker);
      } break;
      
    }
  }
  
}
