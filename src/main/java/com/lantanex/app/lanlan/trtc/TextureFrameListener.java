/*
 * Connects TRTC custom video processing to the view's beauty manager. When the GL context is
 * created, it initializes BeautyHelper with the view's context and creates the beauty surface. For
 * each frame, it processes the source texture and writes the resulting texture id into the
 * destination frame. When the GL context goes away, it tears the surface down.
 */
package com.lantanex.app.lanlan.trtc;

import android.opengl.EGL14;
import android.util.Log;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import effects.render.beauty.BeautyHelper;

class TextureFrameListener implements TRTCCloudListener.TRTCVideoFrameListener {

    final TRTCVideoViewManager view;

    TextureFrameListener(TRTCVideoViewManager view) {
        this.view = view;
    }

    @Override
    public void onGLContextCreated() {
        Log.i(TRTCVideoViewManager.TAG, "tex onGLContextCreated: " + EGL14.eglGetCurrentContext());
        BeautyHelper.initialize(view.mContext);
        view.beautyManager.onSurfaceCreated();
    }

    @Override
    public void onGLContextDestory() {
        Log.i(TRTCVideoViewManager.TAG, "tex onGLContextDestory: " + EGL14.eglGetCurrentContext());
        view.beautyManager.onSurfaceDestroyed();
    }

    @Override
    public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame src, TRTCCloudDef.TRTCVideoFrame dest) {
        dest.texture.textureId = view.beautyManager.processTexture(src.texture.textureId, src.width, src.height);
        return 0;
    }
}
