/*
 * Image span drawn at a fixed rectangle: draw gives the inherited holder's drawable the span's
 * bounds and paints it from the line top at the span's x, and getSize reserves bounds.right pixels
 * of width while making the line metrics run from 0 to bounds.bottom.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * 固定大小图片
 */
public class FixedRectImageSpan extends FrescoImageSpan {

    public FixedRectImageSpan(Context context, Uri uri, Rect bounds) {
        super(context, uri, bounds);
    }

    public FixedRectImageSpan(Context context, Rect bounds) {
        super(context, bounds);
    }

    @Override
    public void draw(
            @NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start,
            @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint
    ) {
        Drawable drawable = holder.getTopLevelDrawable();
        drawable.setBounds(bounds);
        // save and restore keep the translation from shifting anything drawn after the span.
        canvas.save();
        canvas.translate(x, top);
        drawable.draw(canvas);

        canvas.restore();
    }

    @Override
    public int getSize(
            @NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start,
            @IntRange(from = 0) int end, Paint.FontMetricsInt fm
    ) {
        if (fm != null) {
            if (fm != null) {
                // Overwrites the metrics so the span reports nothing above the baseline and
                // bounds.bottom below it; for the 84 by 40 dp logo in FunLvMessageView that is 40
                // dp in pixels.
                fm.ascent = 0;
                fm.descent = bounds.bottom;
                fm.top = 0;
                fm.bottom = bounds.bottom;
            }
        }
        // The width taken in the line is bounds.right, so a non-zero left edge adds blank space
        // before the image.
        return bounds.right;
    }

}
