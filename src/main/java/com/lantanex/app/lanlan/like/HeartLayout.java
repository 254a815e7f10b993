/*
 * React Native view that hosts flying heart reactions. The constructor runs initViews,
 * loadDrawables and readAttributes in that order: the icon sizes read first feed the HeartConfig
 * and BezierHeartAnimation built last. addLike creates a HeartImageView for the chosen image and
 * starts it from the horizontal centre. Each requestLayout also posts ForceLayoutRunnable, so the
 * view is measured and laid out again at its current size.
 */
package com.lantanex.app.lanlan.like;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.ThemedReactContext;
import com.lantanex.app.lanlan.res.R;

import java.util.Random;

public class HeartLayout extends RelativeLayout implements LifecycleEventListener {

    /**
     * Static, and reassigned by every new instance's loadDrawables.
     */
    private static Drawable[] drawables;
    private Bitmap[] bitmaps;
    private HeartAnimation heartAnimation;
    private int startX;
    private BitmapDrawable[] bitmapDrawables;
    private int bitmapHeight;
    private int offset;
    private int maxOffset;
    private int defStyleAttr = 0;
    private static int[] drawableIds = {R.drawable.dianzan1, R.drawable.hahadaxiaoic,
            R.drawable.shishiic, R.drawable.iloveuic};
    private Random random = new Random();

    private final Runnable layoutRunnable = new ForceLayoutRunnable(this);

    private int bitmapWidth;

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_periscope, this);

        // Decoded only to read the icon's size and recycled right after.
        Bitmap initHeart = BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_png);
        bitmapWidth = initHeart.getWidth();
        bitmapHeight = initHeart.getHeight();
        // Example: scaledDensity 3 and bitmapWidth 90 give 60 + 45 = 105 px, which becomes the
        // initY default.
        startX = dpToPx(getContext(), 20) + bitmapWidth / 2;
        offset = bitmapHeight;
        initHeart.recycle();
    }

    private void loadDrawables() {
        drawables = new Drawable[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            Drawable d = getResources().getDrawable(drawableIds[i]);
            drawables[i] = d;
        }
        loadBitmaps();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getContext() instanceof ThemedReactContext) {
            ((ThemedReactContext) getContext()).removeLifecycleEventListener(this);
        }
        // Removes all children, so hearts still in flight disappear when the view leaves the
        // window.
        clearAnimation();
    }

    /**
     * Stops each child's animation and then removes every child, including the views inflated in
     * initViews.
     */
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.clearAnimation();
        }
        removeAllViews();
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void requestLayout() {
        super.requestLayout();

        post(this.layoutRunnable);
    }

    /**
     * This constructor registers the lifecycle listener, and onDetachedFromWindow unregisters it.
     */
    public HeartLayout(Context context) {
        this(context, null);
        if(context instanceof ThemedReactContext) {
            ((ThemedReactContext)context).addLifecycleEventListener(this);
        }
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        loadDrawables();
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * Rounds to the nearest pixel: 20 dp at scaledDensity 2.625 gives 52.5 + 0.5, which becomes
     * 53.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout,
                defStyle, 0);

        maxOffset = 30;
        // offset starts as the icon height: 0–30 moves 10 toward zero (24 → 14, 0 → -10), -30 to
        // -1 adds 10, and anything else becomes 30 (96 → 30).
        if (offset <= maxOffset && offset >= 0) {
            offset -= 10;
        } else if (offset >= -maxOffset && offset <= 0) {
            offset += 10;
        } else {
            offset = maxOffset;
        }


        // maxOffset (30) becomes the initX default and startX the initY default; addLike
        // overwrites initX each time.
        HeartAnimation.HeartConfig config = HeartAnimation.HeartConfig.fromTypedArray(array,
                maxOffset,
                startX,
                offset,
                bitmapHeight,
                bitmapWidth
        );
        heartAnimation = new BezierHeartAnimation(config);
        array.recycle();
    }

    public void loadBitmaps() {
        bitmaps = new Bitmap[drawableIds.length];
        bitmapDrawables = new BitmapDrawable[drawableIds.length];
        for (int i = 0; i < drawableIds.length; i++) {
            bitmaps[i] = BitmapFactory.decodeResource(this.getResources(),
                    drawableIds[i]);
            bitmapDrawables[i] = new BitmapDrawable(this.getResources(), bitmaps[i]);
        }
    }


    /**
     * type indexes the four reaction images, so it must be 0–3 or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void addLike(int type) {
        HeartImageView imageView = new HeartImageView(getContext());
        imageView.setDrawable(bitmapDrawables[type]);
        heartAnimation.setOriginX(getWidth()/2);
        heartAnimation.addHeart(imageView, HeartLayout.this);
    }
}
