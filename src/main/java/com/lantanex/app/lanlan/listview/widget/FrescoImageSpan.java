/*
 * A text span that draws a Fresco-loaded image in place of its characters. The constructor builds
 * a hierarchy and a DraweeHolder whose controller requests the image resized to the bounds. setUri
 * and setUriWithBounds swap in a new controller through one reused builder. The holder shows the
 * image only once it is attached, which SQTextView does in addHolder and on window attach; draw
 * then paints the holder's top-level drawable, centred in the line.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ReplacementSpan;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FrescoImageSpan extends ReplacementSpan implements DraweeHolderProvider {
    public final static String PLACEHOLDER_URI = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";
    protected GenericDraweeHierarchy hierarchy = null;
    protected Rect bounds;
    protected Context context;
    protected DraweeHolder<GenericDraweeHierarchy> holder;
    protected Uri uri;
    private final AbstractDraweeControllerBuilder controllerBuilder;

    public FrescoImageSpan(Context context, Rect bounds) {
        // Starts with a built-in placeholder image until setUri supplies a real one.
        this(context, Uri.parse(PLACEHOLDER_URI), bounds);
    }

    private static GenericDraweeHierarchy createHierarchy(Context context) {
        GenericDraweeHierarchyBuilder draweeHierarchyBuilder =
                new GenericDraweeHierarchyBuilder(context.getResources());
        // A zero radius still creates rounding params, so setRoundAsCircle and setCornerRadius
        // find a non-null object to modify.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
        draweeHierarchyBuilder.setRoundingParams(roundingParams);
        draweeHierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        draweeHierarchyBuilder.setFadeDuration(0);

        return draweeHierarchyBuilder.build();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Bounds are applied again on every draw because setUriWithBounds may have replaced them.
        Drawable drawable = this.holder.getTopLevelDrawable();
        drawable.setBounds(this.bounds);

        FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Centres the image vertically in the line: for a line from top 0 to bottom 40 and bounds
        // ending at 24, this gives (40 - 0 - 24) / 2 + 0 = 8.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;

        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, @Nullable FontMetricsInt fm) {
        if (fm != null) {
            FontMetricsInt pfm = paint.getFontMetricsInt();
            int txtHeight = pfm.bottom - pfm.top;
            // The image rises above the baseline more than it drops below it, shifted up by a
            // quarter of the text height: for a 24 px image and text from -30 to 8, half is 12 and
            // offset is 9, so ascent and top become -21 and descent and bottom become 3.
            int half = (this.bounds.bottom - this.bounds.top) / 2;
            int offset = txtHeight / 4;
            fm.ascent = -(half + offset);
            fm.descent = half - offset;
            fm.top = fm.ascent;
            fm.bottom = half - offset;
        }
        // The width is bounds.right, which equals the image width only when bounds start at x 0.
        return this.bounds.right;
    }

    public FrescoImageSpan(Context context, Uri uri, Rect bounds) {
        this.context = context;
        this.hierarchy = createHierarchy(context);
        this.holder = DraweeHolder.create(this.hierarchy, context);
        this.controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Resizing to the width and height of the bounds keeps the decoded image no larger than it
        // is drawn.
        ImageRequest imgReq = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(bounds.right - bounds.left, bounds.bottom - bounds.top)).build();
        DraweeController controller = this.controllerBuilder
                .setImageRequest(imgReq)
                .setUri(uri).build();

        this.holder.setController(controller);
        // The builder is kept for later setUri calls, so it is reset here to drop this request.
        this.controllerBuilder.reset();
        // this.uri stays null here, so the first setUri call rebuilds the controller even for the
        // same URI.
        this.bounds = bounds;
    }

    @Override
    public DraweeHolder<GenericDraweeHierarchy> getHolder() {
        return holder;
    }

    public void setUri(Uri uri) {
        this.setUriWithBounds(uri, null);
    }

    public void setUriWithBounds(Uri uri, Rect rect) {
        // An equal URI returns before rect is looked at, so new bounds alone never reload; a null
        // uri throws here.
        if (uri.equals(this.uri)) {
            return;
        }
        if (rect != null) {
            this.bounds = rect;
        }
        this.uri = uri;
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(this.uri)
                .setResizeOptions(new ResizeOptions(this.bounds.right - this.bounds.left, this.bounds.bottom - this.bounds.top))
                .build();
        // Passing the current controller as the old one lets Fresco reuse it rather than build a
        // fresh one.
        AbstractDraweeController controller = this.controllerBuilder
                .reset()
                .setImageRequest(imageRequest)
                .setOldController(this.holder.getController())
                .build();

        this.holder.setController(controller);
        this.controllerBuilder.reset();
    }

    public void setRoundAsCircle(boolean isRound) {
        this.hierarchy.setRoundingParams(this.hierarchy.getRoundingParams().setRoundAsCircle(isRound));
    }

    public void setCornerRadius(float cornerRadius) {
        this.hierarchy.setRoundingParams(this.hierarchy.getRoundingParams().setCornersRadius(cornerRadius));
    }
}
