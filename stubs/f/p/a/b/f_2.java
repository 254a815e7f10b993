// Stand-in for the RenderScript real-time blur view (com.github.mmin18 RealtimeBlurView, named f.p.a.b.f_2 in
// the obfuscated build): it draws the overlay colour and redraws when it changes; the blurred backdrop
// itself (RenderScript), and so its radius and downsample factor, are not rendered here.
package f.p.a.b;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class f_2 extends View {
    private int mOverlayColor = 0xAAFFFFFF;

    public f_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurRadius(float radius) {
    }

    public void setDownsampleFactor(float factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
    }

    public void setOverlayColor(int color) {
        if (mOverlayColor != color) {
            mOverlayColor = color;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mOverlayColor);
    }
}
