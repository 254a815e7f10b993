/*
 * Replaces the spanned characters with a badge drawn inline in text: a gradient rectangle, a
 * Fresco-loaded icon and a short text. The constructor builds the background drawable, text paint,
 * icon holder and a shared controller builder, and updateContent rebinds those same objects to new
 * values. draw centers the background and icon on the host text line and then paints the text, and
 * getSize reports the background's right edge as the span width.
 */
package ui.spans;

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
import com.lantanex.app.lanlan.listview.widget.DraweeHolderProvider;

public class BrotherMedalBadge extends ReplacementSpan implements DraweeHolderProvider {

    private int strokeWidth = 0;
    protected GenericDraweeHierarchy hierarchy = null;
    protected DraweeHolder<GenericDraweeHierarchy> iconHolder;
    private final AbstractDraweeControllerBuilder controllerBuilder;
    private Paint textPaint;
    private GradientDrawable background;
    private String text;

    public BrotherMedalBadge(Context context,
                             String startColor, String endColor, String strokeColor, int strokeWidth,
                             Uri uri,
                             String text, String textColor,
                             int left, int top
    ) {
        // This is a two-stop horizontal gradient; parseColor throws on a malformed color string.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is 4 dp when left equals exactly one dp in pixels, otherwise 7 dp.
        drawable.setCornerRadius(PixelUtil.toPixelFromDIP(left == (int) PixelUtil.toPixelFromDIP(1) ? 4 : 7));
        this.strokeWidth = strokeWidth;
        // The stroke is set only for a positive width, and strokeColor is not parsed otherwise.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }

        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the badge text is fixed at 9 dp, independent of the
        // host paint.
        textPaint = new Paint(1);
        textPaint.setTextSize(PixelUtil.toPixelFromDIP(9));
        textPaint.setColor(Color.parseColor(textColor));

        this.text = text;
        // The right edge is the text width plus 28 dp (30 dp for single-character text), plus 20
        // px when left is 0; at density 2 a 30 px text gives 30 + 56 + 20 = 106. The bottom is the
        // top argument, so that value acts as the badge height.
        drawable.setBounds(
                left,
                0,
                (int) Math.ceil(textPaint.measureText(text) + PixelUtil.toPixelFromDIP(text.length() > 1 ? 28 : 30) + (left == 0 ? 20 : 0)),
                top
        );
        this.background = drawable;

        this.hierarchy = createHierarchy(context);

        iconHolder = DraweeHolder.create(hierarchy, context);

        controllerBuilder = Fresco.newDraweeControllerBuilder();
        DraweeController controller = controllerBuilder.setUri(uri).build();
        iconHolder.setController(controller);
        // Reset so the shared builder carries no uri into the next build in updateContent.
        controllerBuilder.reset();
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
        // Centers the background on the midpoint of the host font's ascent and descent: y 40,
        // ascent -12, descent 4 and height 36 give (44 + 28) / 2 - 18 = 18.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - background.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, transY);
        background.draw(canvas);
        Drawable drawable = iconHolder.getTopLevelDrawable();
        int wh = Math.round(PixelUtil.toPixelFromDIP(20));
        drawable.setBounds(0, 0, wh, wh);
        // The icon offset is computed on the already translated canvas, so transY is subtracted to
        // center the 20 dp icon on the same text midpoint.
        int iconY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2 - transY;

        // This 10 px shift pairs with the 20 px width added when left is 0, moving the icon into
        // the wider badge.
        float rightSize = background.getBounds().left == 0 ? 10 : 0;
        canvas.translate(rightSize, iconY);
        drawable.draw(canvas);
        canvas.restore();

        // Text is drawn after restore in unshifted coordinates, 22 dp right of x plus the same
        // shift, with its baseline at y minus the badge paint's descent plus 1 px.
        canvas.drawText(this.text, x + PixelUtil.toPixelFromDIP(22) + rightSize, y - textPaint.getFontMetricsInt().descent + 1, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0L) int start, @IntRange(from = 0L) int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the span does not change the line height.
        return background.getBounds().right;
    }

    @Override
    public DraweeHolder<GenericDraweeHierarchy> getHolder() {
        return iconHolder;
    }

    public void updateContent(
            String startColor, String endColor, String strokeColor, int strokeWidth,
            Uri uri,
            String text, String textColor,
            int left, int top) {

        this.text = text;

        background.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        background.setCornerRadius(PixelUtil.toPixelFromDIP(left == (int) PixelUtil.toPixelFromDIP(1) ? 4 : 7));
        // A positive width sets the stroke; otherwise a previous stroke is cleared to width 0, and
        // an already strokeless badge is left alone.
        if (strokeWidth > 0) {
            background.setStroke(strokeWidth, Color.parseColor(strokeColor));
            this.strokeWidth = strokeWidth;
        } else if (this.strokeWidth > 0) {
            background.setStroke(0, 0);
            this.strokeWidth = 0;
        }

        textPaint.setColor(Color.parseColor(textColor));

        // This uses the same width formula as the constructor, applied to the new text and left.
        background.setBounds(
                left,
                0,
                (int) Math.ceil(textPaint.measureText(text) + PixelUtil.toPixelFromDIP(text.length() > 1 ? 28 : 30) + (left == 0 ? 20 : 0)),
                top
        );

        // The builder is reset first because it is shared; passing the current controller lets
        // Fresco reuse it for the new uri.
        DraweeController controller = controllerBuilder
                .reset()
                .setUri(uri)
                .setOldController(iconHolder.getController())
                .build();
        iconHolder.setController(controller);
        controllerBuilder.reset();
    }
}
