/*
 * Spawns bursts of floating images from a point, each flying along a random short path while it
 * fades out. `startAnimation` converts the dp point to pixels, stores it as the centre, sets
 * `animating` and hands a `HeartbeatTask` to `TaskExecutor`; `stopAnimation` only clears the flag.
 * Any message sent to `animHandler` adds 20 images, each with a path from `getAnimPath` and a 1.5
 * s animator set. `showSpecial` can swap the third default image for a point-specific one before
 * starting. `requestLayout` also posts a re-measure and layout at the current size.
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
import java.util.HashMap;

public class SpecialUpvoteView extends RelativeLayout {
    public static final String TAG = "lc";

    /**
     * Burst origin in pixels, written by `startAnimation` after dp conversion and read by
     * `getAnimPath` for every new path.
     */
    int centerX;
    int centerY;

    /**
     * True while slot 2 of `drawables` holds a point-specific image, so `showSpecial` restores the
     * small image only once after a point that is not listed.
     */
    private boolean hasSpecial = false;
    /**
     * Points that get their own image; any other point keeps or restores the default small image
     * in slot 2.
     */
    private HashMap<Integer, Integer> specialResIds = new HashMap<>();

    /**
     * Slot 2 is the slot `showSpecial` replaces; by default the small image fills two of the three
     * slots, making it twice as likely as the large one.
     */
    private static int[] drawableIds = {
            R.drawable.ic_biubiu_small, R.drawable.ic_biubiu_large, R.drawable.ic_biubiu_small
    };

    private BitmapDrawable[] drawables;
    boolean animating = false;

    /**
     * Made with the no-argument `Handler` constructor, so it binds to the looper of the thread
     * that constructs the view, and `handleMessage` runs there.
     */
    final AnimHandler animHandler = new AnimHandler(this);

    static class AnimHandler extends Handler {
        /**
         * Images added per message; `handleMessage` never reads the message itself, so every
         * message, whatever it holds, adds this many.
         */
        private int count = 20;

        @Override
        public void handleMessage(Message msg) {
            for (int i = 0; i < count; i++) {
                // The weak reference is read again on each pass, so if the view has been collected
                // the loop stops partway and adds nothing more.
                SpecialUpvoteView view = viewRef.get();
                if (view == null) return;
                view.addFloatingView(view.getAnimPath());
            }
        }

        /**
         * Weak so that messages still queued do not keep a detached view alive.
         */
        private final WeakReference<SpecialUpvoteView> viewRef;

        private AnimHandler(SpecialUpvoteView view) {
            viewRef = new WeakReference<>(view);
        }
    }

    public SpecialUpvoteView(Context context) {
        super(context);
        init(context);
    }

    public SpecialUpvoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpecialUpvoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the point map and the default images must be ready before `showSpecial`
     * writes slot 2 or a message reads `drawables`.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.upvote_view, this);
        initSpecialResIds();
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

    private void initSpecialResIds() {
        specialResIds.put(52, R.drawable.dx_52);
        specialResIds.put(520, R.drawable.dx_520);
        specialResIds.put(666, R.drawable.dx_666);
        specialResIds.put(1314, R.drawable.dx_1314);
        specialResIds.put(3344, R.drawable.dx_3344);
        specialResIds.put(6666, R.drawable.dx_6666);
        specialResIds.put(9999, R.drawable.dx_9999);
    }

    /**
     * Example: point 520 decodes `dx_520` into slot 2 and sets `hasSpecial`. A later point 7
     * decodes the small image back and clears the flag. A second point 7 decodes nothing and
     * leaves slot 2 as it is.
     */
    public void showSpecial(int x, int y, int point) {
        Bitmap bitmap = null;
        if (specialResIds.containsKey(point)) {
            hasSpecial = true;
            bitmap = BitmapFactory.decodeResource(getResources(), specialResIds.get(point));
        } else if (hasSpecial) {
            hasSpecial = false;
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_biubiu_small);
        }
        // Only slot 2 changes, and slots are picked uniformly, so on average one image in three
        // uses the special image.
        if (bitmap != null && drawables != null) {
            drawables[2] = new BitmapDrawable(getResources(), bitmap);
        }
        // The burst starts whether or not an image was swapped.
        startAnimation(x, y);
    }

    /**
     * `x` and `y` arrive in dp. Each call replaces the centre and submits another `HeartbeatTask`;
     * earlier tasks are not cancelled here.
     */
    public void startAnimation(int x, int y) {
        x = DensityUtil.dpToPx(getContext(), x);
        y = DensityUtil.dpToPx(getContext(), y);
        animating = true;
        centerX = x;
        centerY = y;
        TaskExecutor.execute(new HeartbeatTask(this));
    }

    /**
     * Only clears the flag; images already flying finish their animations.
     */
    public void stopAnimation() {
        animating = false;
    }

    /**
     * Holds the view weakly so a pending post does not keep it alive after it is detached.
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
            // `EXACTLY` specs at the current width and height, then layout at the current edges,
            // so the view keeps its own bounds while its children are measured and placed again.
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
     * One shared instance posted on every `requestLayout`; `View.post` does not merge repeats, so
     * each call queues another run.
     */
    private final Runnable remeasureTask = new RemeasureRunnable(this);

    @Override
    public void requestLayout() {
        super.requestLayout();
        // 请求布局后按当前尺寸重新测量并布局
        post(remeasureTask);
    }

    /**
     * Adds one image child per call; the animator set is started just before the image is added.
     */
    private void addFloatingView(final UpvoteAnimPath path) {
        final UpvoteImageView image = new UpvoteImageView(getContext());
        // Random获取不同类型View
        image.setDrawable(drawables[(int) (Math.random() * drawables.length)]);
        AnimatorSet set = new AnimatorSet();
        // 沿路径关键帧移动，减速插值
        ObjectAnimator bezierAnim = ObjectAnimator.ofObject(image, "upvoteAnim", new BezierEvaluator(), path.getKeyframes().toArray());
        bezierAnim.setInterpolator(new DecelerateInterpolator());
        // Thirteen values split the run into twelve equal fractions, but `AccelerateInterpolator`
        // squares elapsed time. Over 1500 ms the image stays opaque until about 612 ms, reaches
        // 0.2 at 750 ms, and is invisible from about 866 ms.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(image, "alpha", 1.0f, 1.0f, 1.0f, 0.2f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        alphaAnim.setInterpolator(new AccelerateInterpolator());
        set.playTogether(bezierAnim, alphaAnim);
        // Setting the duration on the set applies 1500 ms to both animators.
        set.setDuration(1500);
        set.addListener(new RemoveViewOnAnimationEnd(this, image, path));
        set.start();
        addView(image);
    }

    /**
     * Offsets scale with the view's size in pixels, so before layout, when width and height are 0,
     * every point equals the centre.
     */
    private UpvoteAnimPath getAnimPath() {
        int width = getWidth();
        int height = getHeight();
        int startX = centerX;
        int startY = centerY;

        // One draw picks the branch; each coordinate below uses its own fresh random value.
        // Example: a 900×1200 view with centre (450, 1000) in the upper-left branch gives x in
        // (-150, 450] and y in (600, 1000], so points can fall outside the view.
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

        // Every path starts at the centre. In 30% of paths it curves through the control point to
        // the end; in the other 70% only the end point is used and the control point is ignored.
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
