/*
 * Draws an inline tag within text: a left-to-right gradient rounded rectangle with an optional
 * border, a Fresco-loaded icon near its left edge, and white 9dp text after the icon. Both the
 * constructor and update size the background, and getSize uses its right bound as the span's
 * width. The icon loads through a DraweeHolder exposed by getHolder; update swaps the controller
 * but keeps the same holder and hierarchy.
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

public class RoundTagSpan extends ReplacementSpan implements DraweeHolderProvider {
    private GradientDrawable background;
    /**
     * Records whether a border is set, so update knows to clear it when the new width is 0 or
     * less.
     */
    private int strokeWidth = 0;
    private Paint textPaint;
    private String text;
    protected GenericDraweeHierarchy hierarchy = null;
    protected DraweeHolder<GenericDraweeHierarchy> draweeHolder;
    /**
     * Shared by every controller and reset after each build, so no URI carries over to the next
     * one.
     */
    private final AbstractDraweeControllerBuilder controllerBuilder;

    public RoundTagSpan(Context context,
                        String startColor,
                        String endColor,
                        String strokelColor,
                        int strokeWidth,
                        Uri icon,
                        String text,
                        int startPadding,
                        int height) {
        background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                Color.parseColor(startColor), Color.parseColor(endColor)
        });
        background.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is 4dp when startPadding equals exactly 1dp in whole pixels, and 7dp
        // otherwise; callers passing 6dp get 7dp.
        background.setCornerRadius(PixelUtil.toPixelFromDIP(startPadding == (int) PixelUtil.toPixelFromDIP(1) ? 4 :7));
        {
            this.strokeWidth = strokeWidth;
            if (strokeWidth > 0) {
                // Color.parseColor throws on a malformed string; the stroke colour is parsed only
                // when the width is positive.
                background.setStroke(strokeWidth, Color.parseColor(strokelColor));
            }
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(PixelUtil.toPixelFromDIP(9));
        textPaint.setColor(Color.WHITE);
        this.text = text;
        // The bounds run from startPadding to a right edge that is an absolute width: text width
        // plus 28dp (30dp for text of one character or fewer), plus 20 raw pixels when
        // startPadding is 0. Example: 30px of text at density 2 gives ceil(30 + 56) = 86.
        background.setBounds(startPadding, 0, (int) Math.ceil(textPaint.measureText(this.text) + PixelUtil.toPixelFromDIP(this.text.length() > 1 ? 28 : 30) + (startPadding == 0 ? 20 : 0)), height);
        {
            hierarchy = createHierarchy(context);
            draweeHolder = DraweeHolder.create(hierarchy, context);
            controllerBuilder = Fresco.newDraweeControllerBuilder();
            DraweeController controller = controllerBuilder.setUri(icon).build();
            draweeHolder.setController(controller);
            controllerBuilder.reset();
        }
    }

    private static GenericDraweeHierarchy createHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(0))
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setFadeDuration(0)
                .build();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();

        // Centres the background on the midpoint between ascent and descent around baseline y;
        // top2 becomes the canvas offset of the background's top.
        int top2 = (metricsInt.descent + y + y + metricsInt.ascent) / 2 - background.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, top2);
        background.draw(canvas);
        Drawable drawable = draweeHolder.getTopLevelDrawable();
        int WH = Math.round(PixelUtil.toPixelFromDIP(20));
        drawable.setBounds(0, 0, WH, WH);
        // Reused as the icon's offset relative to the already-translated canvas, which centres the
        // 20dp icon on the same midpoint.
        top2 = (metricsInt.descent + y + y + metricsInt.ascent) / 2 - drawable.getBounds().bottom / 2 - top2;
        // A background starting at 0 shifts the icon and text 10 pixels right, within the 20 extra
        // pixels added to its width.
        float dx = background.getBounds().left == 0 ? 10 : 0;
        canvas.translate(dx, top2);
        drawable.draw(canvas);
        canvas.restore();
        // The text is drawn after restore in untranslated coordinates, 22dp past x plus the same
        // shift, with its baseline raised by the paint's descent minus one pixel.
        canvas.drawText(this.text, x + PixelUtil.toPixelFromDIP(22) + dx, y - textPaint.getFontMetricsInt().descent + 1, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, Paint.FontMetricsInt fm) {
        // Returns only the precomputed right bound and leaves fm untouched, so the span never
        // changes the line height.
        return background.getBounds().right;
    }

    @Override
    public DraweeHolder<GenericDraweeHierarchy> getHolder() {
        return draweeHolder;
    }

    public void update(String startColor,
                       String endColor,
                       String strokelColor,
                       int strokeWidth,
                       Uri icon,
                       String text,
                       int startPadding,
                       int height) {
        this.text = text;
        background.setColors(new int[]{
                Color.parseColor(startColor), Color.parseColor(endColor)
        });
        background.setCornerRadius(PixelUtil.toPixelFromDIP(startPadding == (int) PixelUtil.toPixelFromDIP(1) ? 4 :7));
        if (strokeWidth > 0) {
            background.setStroke(strokeWidth, Color.parseColor(strokelColor));
            this.strokeWidth = strokeWidth;
        } else if (this.strokeWidth > 0) {
            background.setStroke(0, 0);
            this.strokeWidth = 0;
        }
        background.setBounds(startPadding, 0, (int) Math.ceil(textPaint.measureText(this.text) + PixelUtil.toPixelFromDIP(this.text.length() > 1 ? 28 : 30) + (startPadding == 0 ? 20 : 0)), height);
        // setOldController lets Fresco reuse the current controller where it can, instead of
        // building a fresh one.
        DraweeController controller = controllerBuilder.reset().setUri(icon).setOldController(draweeHolder.getController()).build();
        draweeHolder.setController(controller);
        controllerBuilder.reset();
    }
}
