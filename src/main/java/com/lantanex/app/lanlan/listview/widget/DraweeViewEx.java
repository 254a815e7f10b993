/*
 * A Fresco image view that keeps rounded corners on animated images. When the controller has an
 * animatable and any corner radius is non-zero, onDraw fills the border shape itself. It then
 * draws the drawable into an offscreen layer and clips it with a cached rounded-rectangle mask
 * using DST_IN. All other cases use the normal SimpleDraweeView drawing. The mask bitmap comes
 * from Fresco's bitmap factory, is reused while it is valid, and is closed when the view detaches.
 * The mask paint is static and shared by every instance, while the border paint belongs to each
 * view.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.uimanager.FloatUtil;

public class DraweeViewEx extends SimpleDraweeView {
    /**
     * DST_IN keeps layer pixels only where the mask is opaque, which trims the drawable to the
     * rounded shape.
     */
    private static final Xfermode dstInXfermode;
    /**
     * Shared by all instances and built lazily on the first animated draw of any instance.
     */
    private static Paint maskPaint;
    private Paint borderPaint;
    /**
     * The cached mask matches the view size at the time it was built. It is rebuilt only when it
     * is null or no longer valid.
     */
    private CloseableReference<Bitmap> maskBitmap;

    /**
     * Allocates a bitmap the size of the view and fills an inset rounded rectangle in opaque
     * black. It returns a clone of the reference and closes the original in finally, so the caller
     * owns only the returned clone.
     */
    private CloseableReference<Bitmap> createRoundMask(float[] corners, float borderWidth) {
        int width = this.getWidth();
        int height = this.getHeight();

        CloseableReference bitmapRef = Fresco.getImagePipelineFactory().getPlatformBitmapFactory().createBitmap(width, height);

        CloseableReference maskRef;
        try {
            Bitmap bitmap = (Bitmap)bitmapRef.get();
            Canvas canvas = new Canvas(bitmap);
            // Flag 1 is Paint.ANTI_ALIAS_FLAG. -16777216 is 0xFF000000, fully opaque black, so the
            // mask's alpha is 255 inside the shape.
            Paint paint = new Paint(1);
            paint.setColor(-16777216);
            Path path = new Path();
            // The rectangle is inset by the border width on each side. For example, a 100x100 view
            // with a 2 px border gives a mask from (2,2) to (98,98).
            RectF rect = new RectF(borderWidth, borderWidth, (float)width - borderWidth, (float)height - borderWidth);
            path.addRoundRect(rect, corners, Path.Direction.CW);
            canvas.drawPath(path, paint);
            maskRef = CloseableReference.cloneOrNull(bitmapRef);
        } finally {
            CloseableReference.closeSafely(bitmapRef);
        }

        return maskRef;
    }

    /**
     * Fills the full-size rounded rectangle in the border color using the paint's default fill
     * style. The masked image is later drawn inset over it, so only a ring of this fill stays
     * visible.
     */
    private void drawAnimBorder(Canvas canvas, float[] cornersRadii) {
        int w = this.getWidth();
        int h = this.getHeight();

        Path path = new Path();
        RectF rect = new RectF(0.0F, 0.0F, (float)w, (float)h);
        path.addRoundRect(rect, cornersRadii, Path.Direction.CW);
        canvas.drawPath(path, this.borderPaint);
    }

    private void onAnimDraw(Canvas canvas, Drawable drawable) {
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setFilterBitmap(true);
            maskPaint.setAntiAlias(true);
            maskPaint.setDither(true);
            maskPaint.setXfermode(dstInXfermode);
        }

        if (this.borderPaint == null) {
            this.borderPaint = new Paint();
            this.borderPaint.setFilterBitmap(true);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setDither(true);
        }

        float w = (float)this.getWidth();
        float h = (float)this.getHeight();
        RoundingParams roundingParams = this.getHierarchy().getRoundingParams();

        // The border fill is drawn before the layer is saved, and only when a border width is set.
        // The layer therefore covers it without the mask cutting it away.
        if (0.0F != roundingParams.getBorderWidth()) {
            this.borderPaint.setColor(roundingParams.getBorderColor());
            this.drawAnimBorder(canvas, roundingParams.getCornersRadii());
        }

        // Flags value 31 is Canvas.ALL_SAVE_FLAG. The separate layer makes the DST_IN mask act
        // only on the drawable, not on the border already on the canvas.
        int saveCount = canvas.saveLayer(0.0F, 0.0F, w, h, this.borderPaint, 31);
        drawable.setBounds(0, 0, (int)w, (int)h);
        drawable.draw(canvas);
        // The mask is built lazily on the first animated frame, and again after detach has closed
        // it.
        if (this.maskBitmap == null || !this.maskBitmap.isValid()) {
            this.maskBitmap = this.createRoundMask(roundingParams.getCornersRadii(), roundingParams.getBorderWidth());
        }
        canvas.drawBitmap(this.maskBitmap.get(), 0.0F, 0.0F, maskPaint);
        // Restoring composites the masked layer back onto the canvas.
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (maskBitmap != null) {
            // Closes the mask reference and clears the field; the next animated draw builds a
            // fresh one.
            CloseableReference.closeSafely(maskBitmap);
            maskBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only content whose controller exposes an animatable takes the custom masking path.
        if (this.getController() != null && this.getController().getAnimatable() != null) {
            Drawable drawable = this.getDrawable();
            // Without a drawable nothing is drawn at all, not even the border.
            if (drawable == null) {
                return;
            }

            RoundingParams roundingParams = this.getHierarchy().getRoundingParams();
            float[] corners = roundingParams != null ? roundingParams.getCornersRadii() : null;
            // Indices 0, 2, 4 and 6 are the x radii of the four corners in the eight-value radii
            // array. When all four are zero, the default drawing is used.
            if (corners != null && (!FloatUtil.floatsEqual(corners[0], 0.0F) || !FloatUtil.floatsEqual(corners[2], 0.0F) || !FloatUtil.floatsEqual(corners[4], 0.0F) || !FloatUtil.floatsEqual(corners[6], 0.0F))) {
                this.onAnimDraw(canvas, drawable);
            } else {
                super.onDraw(canvas);
            }
        } else {
            super.onDraw(canvas);
        }

    }

    public DraweeViewEx(Context context) {
        super(context);
    }

    public DraweeViewEx(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public DraweeViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public DraweeViewEx(Context context, AttributeSet attrs, int defStyle, int mediaId) {
        super(context, attrs, defStyle, mediaId);
    }

    static {
        dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }
}
