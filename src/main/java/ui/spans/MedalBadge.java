/*
 * Draws a two-part medal inline in text: a wide left image as backdrop, a narrower right image
 * over its start, and one short text centered over each part. initialize sets up the scale factor,
 * two white text paints and a Fresco holder per image, and the constructor just delegates to it.
 * Every size is a dp value multiplied by scale, and getSize reports the scaled left-image width.
 */
package ui.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ReplacementSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.widget.DraweeHolderProvider;

public class MedalBadge extends ReplacementSpan implements DraweeHolderProvider {
    private Paint leftPaint, rightPaint;
    protected DraweeHolder<GenericDraweeHierarchy> leftIcon, rightIcon;

    private String leftText, rightText;

    /**
     * Every dp size is multiplied by this factor, which is set in initialize.
     */
    private double scale = 1;

    public MedalBadge(Context context, String leftText, String rightText, Uri rightUri, Uri leftUri) {
        initialize(context, leftText, rightText, rightUri, leftUri);
    }

    private static GenericDraweeHierarchy createHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(0))
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setFadeDuration(0)
                .build();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0L) int start, @IntRange(from = 0L) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        canvas.save();
        Drawable d2 = leftIcon.getTopLevelDrawable();
        // The left icon is the backdrop, 50 by 18 dp scaled, vertically centered on the host
        // font's text midpoint.
        d2.setBounds(0, 0, (int) Math.ceil(PixelUtil.toPixelFromDIP(50 * scale)), (int) Math.ceil(PixelUtil.toPixelFromDIP(18 * scale)));
        canvas.translate(x, (y + fm.descent + y + fm.ascent) / 2 - (float) (Math.ceil(PixelUtil.toPixelFromDIP(18 * scale)) / 2));
        d2.draw(canvas);
        canvas.restore();

        canvas.save();
        Drawable d = rightIcon.getTopLevelDrawable();
        // The right icon is 25 by 18 dp scaled and drawn from the same origin x, so it covers the
        // start of the left icon.
        d.setBounds(0, 0, (int) Math.ceil(PixelUtil.toPixelFromDIP(25 * scale)), (int) Math.ceil(PixelUtil.toPixelFromDIP(18 * scale)));
        canvas.translate(x, (y + fm.descent + y + fm.ascent) / 2 - (float) (Math.ceil(PixelUtil.toPixelFromDIP(18 * scale)) / 2));
        d.draw(canvas);
        canvas.restore();


        // The left text is centered on half of 24.5 dp scaled, over the right icon's area, with
        // its baseline 0.2 px above its own font midpoint.
        canvas.drawText(leftText, x + (float) Math.ceil(PixelUtil.toPixelFromDIP(24.5 * scale)) / 2 - leftPaint.measureText(leftText) / 2, (y + leftPaint.getFontMetricsInt().descent + y + leftPaint.getFontMetricsInt().ascent) / 2 - 0.2f, leftPaint);

        // The right text is centered 24 dp plus 10.5 dp scaled from x, with its baseline 0.5 px
        // below its font midpoint.
        canvas.drawText(rightText, x + (float) Math.ceil(PixelUtil.toPixelFromDIP(24 * scale)) + (float) Math.ceil(PixelUtil.toPixelFromDIP(10.5 * scale)) - rightPaint.measureText(rightText) / 2, (y + rightPaint.getFontMetricsInt().descent + y + rightPaint.getFontMetricsInt().ascent) / 2 + 0.5f, rightPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0L) int start, @IntRange(from = 0L) int end, Paint.FontMetricsInt fm) {
        // At density 2 the width is ceil(50 × 0.8 × 2) = 80 px.
        return (int) Math.ceil(PixelUtil.toPixelFromDIP(50 * scale));
    }

    @Override
    public DraweeHolder<GenericDraweeHierarchy> getHolder() {
        // Only the left holder is exposed; the right holder stays internal.
        return leftIcon;
    }

    /**
     * Being public, this can rebuild the same span in place, replacing both paints and both
     * holders.
     */
    public void initialize(Context context, String leftText, String rightText, Uri rightUri, Uri leftUri) {
        // The ratio of the rounded pixel sizes of 40 and 50 dp: 80 / 100 = 0.8 at density 2, but
        // 105 / 132 at density 2.625 because of ceil.
        this.scale = Math.ceil(PixelUtil.toPixelFromDIP(40)) / Math.ceil(PixelUtil.toPixelFromDIP(50));
        this.leftText = leftText;
        this.rightText = rightText;


        rightPaint = new Paint(1);
        rightPaint.setTextSize(PixelUtil.toPixelFromDIP(10.5 * scale));
        rightPaint.setColor(0xFFFFFFFF);

        // The left text uses fake bold without anti-aliasing; the right uses flag 1,
        // anti-aliasing.
        leftPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
        leftPaint.setTextSize(PixelUtil.toPixelFromDIP(10.5 * scale));
        leftPaint.setColor(0xFFFFFFFF);

        // Each icon gets its own builder and hierarchy, which are built, bound and reset in turn;
        // rightUri comes before leftUri in the parameter list.
        PipelineDraweeControllerBuilder leftControllerBuilder = Fresco.newDraweeControllerBuilder();
        leftIcon = DraweeHolder.create(createHierarchy(context), context);
        DraweeController leftController = leftControllerBuilder.setUri(leftUri).build();
        leftIcon.setController(leftController);
        leftControllerBuilder.reset();

        PipelineDraweeControllerBuilder rightControllerBuilder = Fresco.newDraweeControllerBuilder();
        rightIcon = DraweeHolder.create(createHierarchy(context), context);
        DraweeController rightController = rightControllerBuilder.setUri(rightUri).build();
        rightIcon.setController(rightController);
        rightControllerBuilder.reset();
    }
}
