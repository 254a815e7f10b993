/*
 * Hosts a SurfaceView render surface and keeps that surface's layout params and visibility in step
 * with this view. It can also let the user drag the view and tap it. When built from a Context, a
 * GestureDetector fed by the touch listener handles gestures: scrolls shift the RelativeLayout
 * margins, but only while moveable, and single taps go to the stored click listener. Each size
 * change posts a runnable that makes the surface holder follow the layout size. Setting layout
 * params or visibility also asks the grandparent to lay out again.
 */
package com.tencent.liteav.trtc;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;

public class TRTCVideoView extends TXCloudVideoView {

    private static final String TAG = "TRTCCloudVideoView";

    /**
     * Kept here instead of being handed to View, because setOnClickListener is overridden; it is
     * only invoked from the single-tap callback.
     */
    private View.OnClickListener mClickListener;
    /**
     * Starts false, so scrolls are ignored until setMoveable(true) is called.
     */
    private boolean mMoveable;

    /**
     * One instance is reused for every post from onSizeChanged.
     */
    private final Runnable measureAndLayout = new LayoutRunable(this);

    /**
     * The surface fills this view; this constructor installs no gesture detector or touch
     * listener, so dragging and taps are handled only by views built from a Context.
     */
    public TRTCVideoView(SurfaceView renderView) {
        super(renderView);
        addView(renderView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TRTCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSimpleOnGestureListener = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture, so the detector keeps receiving the rest of
                // it and can report scroll and tap.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mMoveable) return false;
                if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    // The shift is e2 minus the down event e1, which is the travel since
                    // touch-down, added to the current margin; for example, margin 100 with travel
                    // 10 and then 20 gives 110 and then 130.
                    int left = (int) (layoutParams.leftMargin + (e2.getX() - e1.getX()));
                    int top = (int) (layoutParams.topMargin + (e2.getY() - e1.getY()));
                    layoutParams.leftMargin = left;
                    layoutParams.topMargin = top;
                    // Goes through the overridden setLayoutParams, which also resizes the surface
                    // and relayouts the grandparent.
                    setLayoutParams(layoutParams);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mClickListener != null)
                    mClickListener.onClick(TRTCVideoView.this);
                return true;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to the detector, and its answer decides whether the touch is
                // consumed.
                return mSimpleOnGestureListener.onTouchEvent(event);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the surface is resized after the current layout pass instead of in the middle
        // of it.
        this.post(measureAndLayout);
    }

    private GestureDetector mSimpleOnGestureListener;

    @Override
    public void removeVideoView() {
        if (mVideoView != null) {
            removeView(mVideoView);
            mVideoView = null;
        }

        if (mGLSurfaceView != null) {
            removeView(mGLSurfaceView);
            mGLSurfaceView = null;
        }
    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        // Wraps the width and height in FrameLayout params for the inner surface before this view
        // takes the original params.
        if (mSurfaceView != null)
            mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(params));
        super.setLayoutParams(params);

        // Layout is requested two levels up, so the container around the parent measures again.
        if (getParent() != null && getParent().getParent() != null) {
            getParent().getParent().requestLayout();
        }
    }


    public void setMoveable(boolean moveable) {
        this.mMoveable = moveable;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mClickListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        if (mSurfaceView != null)
            mSurfaceView.setVisibility(visibility);
        super.setVisibility(visibility);

        if (getParent() != null && getParent().getParent() != null) {
            getParent().getParent().requestLayout();
        }
    }

    private static class LayoutRunable implements Runnable {

        /**
         * Held weakly so a pending post does not keep a detached view alive; run returns if the
         * view is gone.
         */
        private WeakReference<TRTCVideoView> mView;

        public LayoutRunable(TRTCVideoView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void run() {
            TRTCVideoView view = mView.get();
            if (view == null) return;
            SurfaceView renderView = view.getSurfaceView();
            if (renderView != null) {
                // Makes the surface buffer take the view's laid-out size.
                renderView.getHolder().setSizeFromLayout();
            }
            Log.d(TAG, "TRTCVideoView onSizeChanged w = " + view.getWidth() + " , h = " + view.getHeight());
        }
    }
}
