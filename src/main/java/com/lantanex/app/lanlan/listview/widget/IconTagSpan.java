/*
 * Replacement span that draws a rounded gradient badge with an icon loaded through Fresco and a
 * short label. The constructor and update both size the background from the measured label, and
 * getSize returns the background's right edge so the layout reserves that width. draw centres the
 * background and the icon on the line's text, then draws the label to the right of the icon. The
 * DraweeHolder is exposed through getHolder, and update rebuilds the controller with the old one
 * passed in so a reused span loads its new icon.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.style.ReplacementSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.react.uimanager.PixelUtil;

/**
 * 徽章
 */
public class IconTagSpan extends ReplacementSpan implements DraweeHolderProvider {

    /**
     * Its bounds hold both the badge shape and, through bounds.right, the width getSize reports.
     */
    private GradientDrawable background; //圆角背景

    private Paint textPaint;

    private String text;

    /**
     * Tracks the current stroke so update knows whether a stroke must be cleared when the new
     * width is zero.
     */
    private int strokeWidth = 0;

    protected GenericDraweeHierarchy hierarchy = null;
    protected DraweeHolder<GenericDraweeHierarchy> holder;
    /**
     * One builder kept for the span's life; it is reset after every build so no URI carries into
     * the next.
     */
    private final AbstractDraweeControllerBuilder controllerBuilder;

    public IconTagSpan(
            Context context, String startColor, String endColor, String strokeColor, int lineWidth,
            Uri iconUrl, String text, String textColor, int leftOffset, int height
    ) {
        //圆角背景
        background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        background.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is 4 dp only when leftOffset equals 1 dp in pixels, otherwise 7 dp.
        background.setCornerRadius(PixelUtil.toPixelFromDIP(leftOffset == (int)PixelUtil.toPixelFromDIP(1) ? 4 : 7));
        strokeWidth = lineWidth;
        // A width of zero or less draws no border, and strokeColor is then not parsed.
        if (strokeWidth > 0) {
            background.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The label size is converted as dp rather than sp, so it does not follow the system font
        // scale.
        textPaint.setTextSize(PixelUtil.toPixelFromDIP(9));
        textPaint.setColor(Color.parseColor(textColor));
        this.text = text;
        // The right edge is ceil(label width + 28 dp, or 30 dp for a one-character label, + 20 px
        // when leftOffset is 0); for an 18 px two-character label at density 2 with leftOffset 12
        // that is ceil(18 + 56) = 74.
        background.setBounds(leftOffset, 0,
                (int) Math.ceil(textPaint.measureText(this.text) + PixelUtil.toPixelFromDIP(text.length() > 1 ? 28 : 30) + (leftOffset == 0 ? 20 : 0)),
                height);

        //drawable
        hierarchy = createHierarchy(context);
        holder = DraweeHolder.create(hierarchy, context);

        controllerBuilder = Fresco.newDraweeControllerBuilder();

        // The controller is built from the given URI and set on the holder; resetting the builder
        // afterwards clears that URI.
        DraweeController controller = controllerBuilder.setUri(iconUrl).build();
        holder.setController(controller);

        controllerBuilder.reset();
    }

    private static GenericDraweeHierarchy createHierarchy(Context context) {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());
        // Icons are not rounded, are scaled to fit inside their box, and show without a fade.
        return builder
                .setRoundingParams(RoundingParams.fromCornersRadius(0))
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setFadeDuration(0)
                .build();
    }

    @Override
    public void draw(
            @NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end,
            float x, int top, int y, int bottom, @NonNull Paint paint
    ) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the background on the text: the midpoint of y+ascent and y+descent, less half
        // the background height. With y 40, ascent -30, descent 8 and height 24 the midpoint is 29
        // and transY is 17.
        int transY = ((fm.descent + y + y + fm.ascent) / 2 - background.getBounds().bottom / 2);
        canvas.save();
        canvas.translate(x, transY);
        background.draw(canvas);

        Drawable drawable = holder.getTopLevelDrawable();
        // The icon is a square of 20 dp whatever the image's own size.
        int size = Math.round(PixelUtil.toPixelFromDIP(20));
        drawable.setBounds(0, 0, size, size);
        // The same centring for the icon, minus transY because the canvas is already moved by it;
        // continuing the example with a 40 px icon gives 29 - 20 - 17 = -8.
        int iconTransY = (fm.descent + y + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2 - transY;
        // When the background starts at 0 the icon is pushed 10 px right, inside the 20 px of
        // extra width added for that case.
        float iconX = background.getBounds().left == 0 ? 10 : 0;
        canvas.translate(iconX, iconTransY);

        drawable.draw(canvas);
        // Restored before the label so the label is placed in the line's own coordinates.
        canvas.restore();

        // The label starts 22 dp past the span's x plus the icon shift, on a baseline raised by
        // the label's descent and lowered 1 px.
        canvas.drawText(this.text, x + PixelUtil.toPixelFromDIP(22) + iconX, y - textPaint.getFontMetricsInt().descent + 1, textPaint);
    }

    @Override
    public int getSize(
            @NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end,
            Paint.FontMetricsInt fm
    ) {
        // The line's font metrics are left unchanged, so the badge does not enlarge the line.
        return background.getBounds().right;
    }

    @Override
    public DraweeHolder<GenericDraweeHierarchy> getHolder() {
        return this.holder;
    }

    /**
     * 更新数据
     * @param uri uri
     * @param text 文字
     */
    public void update(
            String startColor, String endColor, String strokeColor, int lineWidth,
            Uri uri, String text, String textColor, int leftOffset, int height
    ) {
        // Repeats the constructor's setup on an existing span, so changing one must be mirrored in
        // the other.
        this.text = text;
        background.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        background.setCornerRadius(PixelUtil.toPixelFromDIP(leftOffset == (int)PixelUtil.toPixelFromDIP(1) ? 4 : 7));
        if (lineWidth > 0) {
            background.setStroke(lineWidth, Color.parseColor(strokeColor));
            strokeWidth = lineWidth;
        } else if (strokeWidth > 0) {
            background.setStroke(0, 0);
            strokeWidth = 0;
        }
        textPaint.setColor(Color.parseColor(textColor));
        // Width recomputed for the new label with the same formula as the constructor; the label
        // size is not changed here.
        background.setBounds(leftOffset, 0,
                (int) Math.ceil(textPaint.measureText(this.text) + PixelUtil.toPixelFromDIP(text.length() > 1 ? 28 : 30) + (leftOffset == 0 ? 20 : 0)),
                height);
        // Passing the holder's current controller lets Fresco reuse it where it can instead of
        // starting from nothing.
        DraweeController controller = controllerBuilder.reset().setUri(uri).setOldController(holder.getController()).build();
        holder.setController(controller);

        controllerBuilder.reset();
    }
}
