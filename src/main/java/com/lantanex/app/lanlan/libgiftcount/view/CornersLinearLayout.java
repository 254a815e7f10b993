package com.lantanex.app.lanlan.libgiftcount.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose children are clipped to rounded corners; the radius is in px and 0 means no
 * clipping.
 */
public class CornersLinearLayout extends LinearLayout {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radius = 0;

    public CornersLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRound(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
