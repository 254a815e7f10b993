// Stand-in for the RenderScript real-time blur view (com.github.mmin18 RealtimeBlurView, named f.p.a.b.f_2 in
// the obfuscated build): it keeps the blur radius, downsample factor and overlay colour and redraws on a
// change; the blurred backdrop itself (RenderScript) is not rendered here.
package f.p.a.b;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class f_2 extends View {
    private float mDownsampleFactor = 4;
    private int mOverlayColor = 0xAAFFFFFF;
    private float mBlurRadius = 10;

    public f_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurRadius(float radius) {
        if (mBlurRadius != radius) {
            mBlurRadius = radius;
            invalidate();
        }
    }

    public void setDownsampleFactor(float factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
        if (mDownsampleFactor != factor) {
            mDownsampleFactor = factor;
            invalidate();
        }
    }

    public void setOverlayColor(int color) {
        if (mOverlayColor != color) {
            mOverlayColor = color;
            invalidate();
        }
    }

    public float getBlurRadius() {
        return mBlurRadius;
    }

    public float getDownsampleFactor() {
        return mDownsampleFactor;
    }

    public int getOverlayColor() {
        return mOverlayColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mOverlayColor);
    }
}
