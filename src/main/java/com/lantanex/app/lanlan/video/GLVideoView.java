/*
 * Displays video frames that an RTC engine pushes into this view as its video sink. Each consume
 * call passes unchanged to a VideoRenderer built in the constructor. The sink's initialize, start,
 * stop and dispose calls map onto the renderer's init, start, stop and release. Surface-holder
 * events and the renderer's frame events are relayed to an outside callback and listener set
 * through setCallbacks, and dropped while those are null. The EGL context, the optional config,
 * the buffer type and the pixel format must be set before the engine initializes or queries the
 * sink. The position fields take effect only when applyLayout is called.
 */
package com.lantanex.app.lanlan.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lantanex.app.lanlan.render.VideoRenderer;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.RendererCommon;
import io.agora.rtc.mediaio.BaseVideoRenderer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.MediaIO;

import java.nio.ByteBuffer;

public class GLVideoView extends GLSurfaceView implements IVideoSink, SurfaceHolder.Callback
        , VideoRenderer.VideoFrameListener
{

    private final static String TAG = "c";
    private Context context;
    private BaseVideoRenderer renderer;
    private EglBase.Context eglContext;
    /**
     * Set only together with glDrawer, through setEglContextWithConfig; onInitialize uses the
     * configured init only when both are non-null.
     */
    private int[] glAttributes;
    private RendererCommon.GlDrawer glDrawer;
    private VideoRenderer.VideoFrameListener frameListener;
    private SurfaceHolder.Callback surfaceCallback;

    private int posWidth;
    private int posHeight;
    private int posLeft;
    private int posTop;
    private String uid = "";
    private boolean isAnchor = false;

    public GLVideoView(Context context) {
        super(context);
        this.context = context;
        // Both calls pass this view. The renderer is the only object frames reach, so it must
        // exist before the engine delivers any.
        this.renderer = new VideoRenderer(TAG, this);
        this.renderer.setRenderView(this, this);
    }

    /**
     * Either argument may be null. A null callback or listener turns the matching events below
     * into no-ops, which is also how to detach them.
     */
    public void setCallbacks(SurfaceHolder.Callback callback,
                             VideoRenderer.VideoFrameListener listener) {
        frameListener = listener;
        surfaceCallback = callback;
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long ts) {
        renderer.consume(data, format, width, height, rotation, ts);
    }

    @Override
    public void consumeByteBufferFrame(
            ByteBuffer buffer, int format, int width, int height, int rotation, long ts) {
        renderer.consume(buffer, format, width, height, rotation, ts);
    }

    @Override
    public void consumeTextureFrame(int texId, int format, int width, int height, int rotation,
                                    long ts, float[] matrix) {
        renderer.consume(texId, format, width, height, rotation, ts, matrix);
    }

    /**
     * -1 from the renderer means no buffer type was set, so setBufferType must be called before
     * the engine asks; otherwise this throws IllegalArgumentException.
     */
    @Override
    public int getBufferType() {
        int type = renderer.getBufferType();
        if (type != -1) {
            return type;
        } else {
            throw new IllegalArgumentException("Buffer type is not set");
        }
    }

    public EglBase.Context getEGLContext() {
        return renderer.getEglRender().getEglContext();
    }

    @Override
    public long getEGLContextHandle() {
        return renderer.getEGLContextHandle();
    }

    public boolean getIsAnchor(){
        return isAnchor;
    }

    /**
     * Same rule as getBufferType, with setPixelFormat as the required earlier call.
     */
    @Override
    public int getPixelFormat() {
        int format = renderer.getPixelFormat();
        if (format != -1) {
            return format;
        } else {
            throw new IllegalArgumentException("Pixel format is not set");
        }
    }

    public String getUid() {
        return uid;
    }

    @Override
    public void onDispose() {
        renderer.release();
    }

    /**
     * Reads eglContext, glAttributes and glDrawer as they are now, so their setters must run
     * first. A drawer without attributes, or attributes without a drawer, falls back to the
     * context-only init. Returns true without checking anything from init.
     */
    @Override
    public boolean onInitialize() {
        Log.i(TAG, "SQGLSurfaceView onInitialize");
        if (glAttributes != null && glDrawer != null)
            renderer.init(eglContext, glAttributes, glDrawer);
        else
            renderer.init(eglContext);
        return true;
    }

    @Override
    public boolean onStart() {
        return renderer.start();
    }

    @Override
    public void onStop() {
        renderer.stop();
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        renderer.setBufferType(bufferType);
    }

    public void setIsAnchor(boolean isAnchor){
        this.isAnchor = isAnchor;
    }

    public void setMirror(boolean mirror) {
        renderer.getEglRender().setMirror(mirror);
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        renderer.setPixelFormat(pixelFormat);
    }

    public void setPosHeight(int posHeight) {
        this.posHeight = posHeight;
    }

    public void setPosLeft(int posLeft) {
        this.posLeft = posLeft;
    }

    public void setPosTop(int posTop) {
        this.posTop = posTop;
    }

    public void setPosWidth(int posWidth) {
        this.posWidth = posWidth;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Surface events go only to the outside callback; with none set, they are ignored here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (surfaceCallback != null) {
            surfaceCallback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (surfaceCallback != null) {
            surfaceCallback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (surfaceCallback != null) {
            surfaceCallback.surfaceDestroyed(holder);
        }
    }

    /**
     * Places the view at its stored position. For example, posLeft 10, posTop 20, posWidth 100 and
     * posHeight 50 give bounds from 10,20 to 110,70; unset fields count as 0.
     */
    public void applyLayout() {
        super.layout(posLeft, posTop, posLeft + posWidth, posTop + posHeight);
    }

    public void setEglContext(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }

    /**
     * Replaces the context and sets the config that onInitialize prefers; it has an effect only
     * when called before onInitialize.
     */
    public void setEglContextWithConfig(EglBase.Context eglContext, int[] attribs, RendererCommon.GlDrawer drawer) {
        this.eglContext = eglContext;
        this.glAttributes = attribs;
        this.glDrawer = drawer;
    }


    /**
     * Relays the renderer's frame to the outside listener; with none set, the frame is dropped.
     */
    @Override
    public void onByteFrame(byte[] bytes, int width, int height, int rotation, float[] mm, long ts) {
        if (frameListener != null) {
            frameListener.onByteFrame(bytes, width, height,rotation, mm, ts);
            return;
        }

    }

    @Override
    public void onFrameSize(int width, int height, int rotation) {
        if (frameListener != null) {
            frameListener.onFrameSize(width, height, rotation);
            return;
        }
    }

}
