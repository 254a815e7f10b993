/*
 * Draws a Fresco-loaded image inline in text as a replacement span. The constructor builds a
 * hierarchy and a holder, then gives the holder a controller whose request is resized to the
 * bounds' width and height; updateImage swaps in a new request the same way. getSize reserves
 * bounds.right pixels of width and sets the line metrics to the image height, and draw centres the
 * top-level drawable vertically in the line. The holder is exposed through getHolder for whichever
 * view hosts the span.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public class DraweeImageSpan extends ReplacementSpan implements DraweeHolderProvider {
    protected DraweeHolder<GenericDraweeHierarchy> cachedHolder;
    protected DraweeHolder<GenericDraweeHierarchy> holder;
    protected GenericDraweeHierarchy hierarchy = null;
    /**
     * Serves as the resize target, the draw bounds and the reported width; the width is
     * bounds.right, which equals the image width only when bounds.left is 0.
     */
    protected Rect bounds;
    protected Rect margins;

    private final AbstractDraweeControllerBuilder controllerBuilder;

    public DraweeImageSpan(Context context, Uri uri, Uri originUri, Rect bounds, Rect margins) {
        hierarchy = createHierarchy(context);
        holder = DraweeHolder.create(hierarchy, context);
        controllerBuilder = Fresco.newDraweeControllerBuilder();

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(bounds.right - bounds.left, bounds.bottom - bounds.top)).build();

        DraweeController controller = controllerBuilder.setImageRequest(request).setUri(uri).build();

        holder.setController(controller);
        // Clears the request and URI from the builder so they cannot carry into the controller
        // that updateImage builds.
        controllerBuilder.reset();
        this.bounds =  bounds;
        this.margins = margins;
    }
    /**
     * Zero corner radius, centre-inside scaling and no fade, so a reloaded image appears at once
     * and is not cropped.
     */
    private static GenericDraweeHierarchy createHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(0))
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setFadeDuration(0)
                .build();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        Drawable d = holder.getTopLevelDrawable();
        d.setBounds(bounds);

        Paint.FontMetricsInt fmp = paint.getFontMetricsInt();
        // Centres the image in the line: for top 0, bottom 40 and an image 20 high, transY is 10.
        int transY = (bottom - top - d.getBounds().bottom)/2 + top; //使图片居中对齐

        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // When fm is given, ascent and descent are set so the line is as tall as the image, with
        // the image's centre a quarter of the font height above the baseline. Example: font height
        // 40 and image height 20 give t 10, ascent -20 and descent 0.
        if (fm != null) {
            Paint.FontMetricsInt mp = paint.getFontMetricsInt();
            int c = mp.bottom - mp.top,
                d = bounds.bottom - bounds.top,
                t = (d / 2),
                b = t - (c / 4);
            fm.ascent = fm.top = -(t + (c / 4));
            fm.bottom = fm.descent = b;
        }
        return bounds.right;
    }

    public void updateImage(Uri uri, Uri originImageUrl) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(bounds.right - bounds.left, bounds.bottom - bounds.top)).build();

        // Sets only the request, not a URI, and passes the holder's current controller as the old
        // one so Fresco may reuse it; the builder is reset again afterwards.
        AbstractDraweeController controller = controllerBuilder.reset().setImageRequest(request)
                .setOldController(holder.getController())
                .build();

        holder.setController(controller);
        controllerBuilder.reset();
    }

    @Override
    public DraweeHolder<GenericDraweeHierarchy> getHolder() {
        return holder;
    }
}
