// Stand-in for Tencent TRTC SDK (com.tencent.rtmp.ui.TXCloudVideoView): the FrameLayout the SDK renders
// a user's video into. It keeps the user id it shows, the render surface given to it and the debug
// log lines appended to it; the stand-in engine draws no pixels.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TXCloudVideoView extends FrameLayout {
    protected View mVideoView;
    protected View mGLSurfaceView;
    protected SurfaceView mSurfaceView;
    private String mUserId;
    private int mDebugLogType;
    private final List<String> mEventInfo = new ArrayList<>();

    public TXCloudVideoView(Context context) {
        this(context, (AttributeSet) null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** As the SDK: the given surface becomes the render surface; adding it as a child is the caller's. */
    public TXCloudVideoView(SurfaceView surfaceView) {
        super(surfaceView.getContext());
        mSurfaceView = surfaceView;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public void removeVideoView() {
        if (mVideoView != null) {
            removeView(mVideoView);
            mVideoView = null;
        }
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void showVideoDebugLog(int type) {
        mDebugLogType = type;
    }

    public void appendEventInfo(String info) {
        mEventInfo.add(info);
    }
}
