/*
 * ImageView used for each flying heart; setDrawable just forwards to setImageDrawable.
 */
package com.lantanex.app.lanlan.like;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeartImageView extends ImageView {

    /**
     * The paint, bitmaps and canvas are static, so every instance shares one set.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private static Bitmap cachedBitmap;
    private static Bitmap spareBitmap;

    private static final Canvas canvas = new Canvas();

    /**
     * Returns an ARGB_8888 bitmap at 4 bytes per pixel (100×100 needs 40,000 bytes), or null when
     * allocation runs out of memory, so callers must check for null.
     */
    private static Bitmap createBitmapSafe(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setDrawable(BitmapDrawable drawable) {
        setImageDrawable(drawable);
    }

    public HeartImageView(Context context) {
        super(context);
    }

    public HeartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
