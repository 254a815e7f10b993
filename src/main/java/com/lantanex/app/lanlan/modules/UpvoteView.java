/*
 * Spawns bursts of floating icons from a point and animates each along a random path while it
 * fades. `startAnimation` stores the point in pixels, sets `animating` and submits a
 * `HeartbeatRunnable`, which messages `animHandler` every 300 ms while the flag is true; each
 * message adds 20 images. Each image gets a random icon, a path from `getAnimPath` and a 1.5 s
 * animator set whose `HeartAnimListener` removes it when done. `stopAnimation` only clears the
 * flag, which ends the loop after its current sleep. `requestLayout` also posts a re-measure at
 * the current size.
 */
package com.lantanex.app.lanlan.modules;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.lantanex.app.lanlan.lifecycle.TaskExecutor;
import com.lantanex.app.lanlan.libgiftcount.util.DensityUtil;

import java.lang.ref.WeakReference;

public class UpvoteView extends RelativeLayout {
    public static final String TAG = "oc";
    /**
     * Burst origin in pixels, set by `startAnimation` and used as the start of every path.
     */
    int centerX;
    int centerY;

    /**
     * Five icons, each equally likely for a new image.
     */
    private static int[] drawableIds = {
            R.drawable.ic_aixin, R.drawable.ic_shouzhi, R.drawable.ic_se, R.drawable.ic_naiping, R.drawable.ic_meiguihua
    };

    private BitmapDrawable[] drawables;
    /**
     * Polled by `HeartbeatRunnable` between sleeps; clearing it stops new bursts but not images
     * already moving.
     */
    boolean animating = false;

    /**
     * The no-argument `Handler` constructor binds to the looper of the constructing thread, so
     * images are added on that thread.
     */
    final AnimHandler animHandler = new AnimHandler(this);

    static class AnimHandler extends Handler {
        /**
         * Images per message; at one message every 300 ms this is about 66 images a second while
         * animating.
         */
        private int count = 20;

        @Override
        public void handleMessage(Message msg) {
            for (int i = 0; i < count; i++) {
                // Checked each pass, so a collected view stops the burst partway.
                UpvoteView view = viewRef.get();
                if (view == null) return;
                view.addFloatingView(view.getAnimPath());
            }
        }

        private final WeakReference<UpvoteView> viewRef;

        private AnimHandler(UpvoteView view) {
            viewRef = new WeakReference<>(view);
        }
    }

    public UpvoteView(Context context) {
        super(context);
        init(context);
    }

    public UpvoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UpvoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The drawables must be loaded before any message arrives, because `addFloatingView` indexes
     * into them.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.upvote_view, this);
        loadDrawables();
    }

    private void loadDrawables() {
        Bitmap[] bitmaps = new Bitmap[drawableIds.length];
        drawables = new BitmapDrawable[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            bitmaps[i] = BitmapFactory.decodeResource(getResources(), drawableIds[i]);
            drawables[i] = new BitmapDrawable(getResources(), bitmaps[i]);
        }
    }

    /**
     * `x` and `y` arrive in dp and are stored in pixels.
     */
    public void startAnimation(int x, int y) {
        x = DensityUtil.dpToPx(getContext(), x);
        y = DensityUtil.dpToPx(getContext(), y);
        animating = true;
        centerX = x;
        centerY = y;
        // Each call submits a new runnable; earlier ones are not stopped here, and all of them
        // watch the same flag.
        TaskExecutor.execute(new HeartbeatRunnable(this));
    }

    public void stopAnimation() {
        animating = false;
    }

    /**
     * Weak so a pending post does not keep a detached view alive.
     */
    private static class RemeasureRunnable implements Runnable {
        private WeakReference<ViewGroup> viewRef;

        public RemeasureRunnable(ViewGroup viewGroup) {
            viewRef = new WeakReference<>(viewGroup);
        }

        @Override
        public void run() {
            ViewGroup viewGroup = viewRef.get();
            if (viewGroup == null) return;
            // Measures at exactly the current size and lays out at the current edges, so only the
            // children are placed again.
            viewGroup.measure(
                    View.MeasureSpec.makeMeasureSpec(viewGroup.getWidth(), MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(viewGroup.getHeight(), MeasureSpec.EXACTLY));
            viewGroup.layout(
                    viewGroup.getLeft(),
                    viewGroup.getTop(),
                    viewGroup.getRight(),
                    viewGroup.getBottom());
        }
    }

    /**
     * Shared instance; `View.post` queues it again on every `requestLayout` without merging
     * repeats.
     */
    private final Runnable remeasureTask = new RemeasureRunnable(this);

    @Override
    public void requestLayout() {
        super.requestLayout();
        // 请求布局后按当前尺寸重新测量并布局
        post(remeasureTask);
    }

    /**
     * One call adds one image child, started before it is added.
     */
    private void addFloatingView(final UpvoteAnimPath path) {
        final UpvoteImageView image = new UpvoteImageView(getContext());
        // Random获取不同类型View
        image.setDrawable(drawables[(int) (Math.random() * drawables.length)]);

        image.setImageSize(24);

        AnimatorSet set = new AnimatorSet();

        // 沿路径关键帧移动，减速插值
        ObjectAnimator bezierAnim = ObjectAnimator.ofObject(image, "upvoteAnim", new BezierEvaluator(), path.getKeyframes().toArray());
        // Decelerating, so an image moves fastest just after it leaves the centre.
        bezierAnim.setInterpolator(new DecelerateInterpolator());

        // With `AccelerateInterpolator` squaring time over twelve equal segments, opacity holds
        // until about 612 ms, falls to 0.2 at 750 ms and reaches 0 near 866 ms.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(image, "alpha", 1.0f, 1.0f, 1.0f, 0.2f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        alphaAnim.setInterpolator(new AccelerateInterpolator());

        set.playTogether(bezierAnim, alphaAnim);
        set.setDuration(1500);
        // The listener removes the image and clears its path when the set ends; the 1500 ms set
        // above applies to both animators.
        set.addListener(new HeartAnimListener(this, image, path));
        set.start();
        addView(image);
    }

    /**
     * Offsets grow with the view's pixel size; with width and height 0 every point is the centre.
     */
    private UpvoteAnimPath getAnimPath() {
        int width = getWidth();
        int height = getHeight();
        int startX = centerX;
        int startY = centerY;

        // Picks the branch; each coordinate then draws its own random value. For a 900×1200 view
        // centred at (450, 1000), the upper-right branch gives x in [450, 1050) and y in (600,
        // 1000].
        double probability = Math.random();
        float endX;
        float endY;
        float bezierControlPointOneX;
        float bezierControlPointOneY;
        if (probability < 0.45) {
            // 往对称轴左边上方飞, 0.45
            bezierControlPointOneX = (float) (centerX - Math.random() * width * 2.0 / 3.0);
            bezierControlPointOneY = (float) (centerY - Math.random() * height / 3.0);

            endX = (float) (centerX - Math.random() * width * 2.0 / 3.0);
            endY = (float) (centerY - Math.random() * height / 3.0);
        } else if (probability < 0.9) {
            // 往右边上方飞, 0.45
            bezierControlPointOneX = (float) (centerX + Math.random() * width * 2.0 / 3.0);
            bezierControlPointOneY = (float) (centerY - Math.random() * height / 3.0);

            endX = (float) (centerX + Math.random() * width * 2.0 / 3.0);
            endY = (float) (centerY - Math.random() * height / 3.0);
        } else if (probability < 0.95) {
            // 往左边下方飞, 0.05
            bezierControlPointOneX = (float) (centerX - Math.random() * width * 2.0 / 3.0);
            bezierControlPointOneY = (float) (centerY + Math.random() * height / 3.0);

            endX = (float) (centerX - Math.random() * width * 2.0 / 3.0);
            endY = (float) (centerY + Math.random() * height / 3.0);
        } else {
            // 往右边下方飞, 5%
            bezierControlPointOneX = (float) (centerX + Math.random() * width * 2.0 / 3.0);
            bezierControlPointOneY = (float) (centerY + Math.random() * height / 3.0);

            endX = (float) (centerX + Math.random() * width * 2.0 / 3.0);
            endY = (float) (centerY + Math.random() * height / 3.0);
        }

        // Paths always start at the centre; 30% curve through the control point, the rest use only
        // the end point.
        UpvoteAnimPath animPath = new UpvoteAnimPath();
        animPath.addLine(startX, startY);
        if (Math.random() < 0.3) {
            animPath.addQuad(bezierControlPointOneX, bezierControlPointOneY, endX, endY);
        } else {
            animPath.addStart(endX, endY);
        }
        return animPath;
    }
}
