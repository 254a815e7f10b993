/*
 * Replaces video on x86 devices with a white text label that fills the view. The parent's command
 * and setter methods are overridden with empty bodies, so calls the view manager routes to them do
 * nothing. The constructor passes false as the second argument to the parent constructor.
 */
package com.lantanex.app.lanlan.trtc;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

// 模拟器不能看视频
public class SimulatorVideoView extends TRTCVideoViewManager {
    public SimulatorVideoView(ThemedReactContext reactContext) {
        super(reactContext, false);
        TextView textView = new TextView(reactContext);
        textView.setText("模拟器不能看视频");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The margin is in pixels, so the label sits 250 px below the top at any screen density.
        // setTextSize(40) is measured in sp.
        layoutParams.topMargin = 250;
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(40);
        // setTextAlignment exists only from API 17, the release after Jelly Bean. On older devices
        // the label keeps its default alignment.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        this.addView(textView);
    }

    /**
     * Overrides stub out the parent's operations, every one a command reaches, as this view has no
     * cloud, context or beauty manager.
     */
    public void stub() {}


    /**
     * Region props forwarded by the manager are dropped, so the label keeps its layout.
     */
    @Override
    public void setFirstRegion(int x, int y, int width, int height) {}
    @Override
    public void setSecondRegion(int x, int y, int width, int height) {}
    @Override
    public void setLocalAudioMute(boolean isMute) {}
    @Override
    public void setRemoteAudioMute(boolean isMute) {}
    @Override
    public void setAnchorId(String anchorId) {}

    /**
     * Lifecycle and room commands have empty bodies, and none of them call the parent.
     */
    @Override
    public void destroy() {}
    @Override
    public void reset() {}

    @Override
    public void init(int bundleId, String secId, int role, int type, Boolean onlyAudioFlag) {}

    @Override
    public void initAndEnter(int bundleId, String userId, int type, int roomId, Boolean onlyAudioFlag) {}

    @Override
    public void enterRoom(int roomUserRole, int roomId, String secKey) {}

    @Override
    public void upDownVideo(int role) {}

    @Override
    public void upDownMic(int role) {}

    @Override
    public void stopVideo() {}

    @Override
    public void switchCamera() {}

    @Override
    public void setVoiceType(int vioceType){}
    @Override
    public void setFullScreen(Boolean isFullScreen){}
    @Override
    public void startVideo() {}
    @Override
    public void setMirror(boolean isMirror) {}
    @Override
    public void setPrefaceParams(ReadableMap params) {}
    @Override
    public void connectOtherRoom(String roomId, String userId) {}
    @Override
    public void stopLocal() {}
    @Override
    public void setCameraZoomRatio(float ratio) {}
    @Override
    public void setLocalVideoMute(boolean isMute) {}
    /**
     * Array and volume commands are also accepted and ignored.
     */
    @Override
    public void resumeRemoteVideos(ReadableArray userIds) {}
    @Override
    public void setRemoteAudioVolume(String userId, int volume) {}
}
