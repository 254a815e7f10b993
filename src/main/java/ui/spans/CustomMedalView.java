/*
 * Replaces the spanned characters with a medal built from a React Native map: a logo image plus
 * optional small icons layered over it. Each image is loaded through its own Fresco holder, and
 * its top-level drawable is sized once and kept in drawables, with the logo first. draw stacks the
 * list in a LayerDrawable vertically centered in the line, and getSize reports the logo width.
 * updateFromMap rebinds the logo holder and rebuilds the icon list from a new map.
 */
package ui.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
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
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.widget.DraweeHolderProvider;

import java.util.ArrayList;

public class CustomMedalView extends ReplacementSpan implements DraweeHolderProvider {
    protected DraweeHolder<GenericDraweeHierarchy> itemHolder;
    protected DraweeHolder<GenericDraweeHierarchy> iconHolder;
    private final AbstractDraweeControllerBuilder controllerBuilder;
    /**
     * The logo size in pixels, 26 dp unless the map gives width or height; it sets the logo's
     * decode size, its bounds and the span width.
     */
    private double width = PixelUtil.toPixelFromDIP(26), height = PixelUtil.toPixelFromDIP(26);

    /**
     * Layers are drawn in list order: the logo at index 0, then each item icon over it.
     */
    private ArrayList<Drawable> drawables = new ArrayList<>();

    protected Context context;
    protected GenericDraweeHierarchy hierarchy;

    private ReadableArray items;

    public CustomMedalView(Context context, ReadableMap map) {
        this.context = context;
        // medalLogo and numlistIcon are read and used without a presence check.
        ReadableMap logo = map.getMap("medalLogo");

        if (map.hasKey("width")) {
            width = PixelUtil.toPixelFromDIP(map.getDouble("width"));
        }

        if (map.hasKey("height")) {
            height = PixelUtil.toPixelFromDIP(map.getDouble("height"));
        }

        items = map.getArray("numlistIcon");

        Uri uri = Uri.parse(logo.getString("uri"));


        hierarchy = createHierarchy(context);

        iconHolder = DraweeHolder.create(hierarchy, context);

        controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Resize options ask the pipeline to decode the logo at the span's pixel size.
        AbstractDraweeController controller = controllerBuilder.setImageRequest(
                ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(
                                (int) (this.width),
                                (int) (this.height)
                        ))
                        .build()
        ).build();
        iconHolder.setController(controller);

        Drawable logoDrawable = iconHolder.getTopLevelDrawable();
        // Bounds are set once here; draw relies on them and does not resize.
        logoDrawable.setBounds(0, 0, (int) width, (int) height);

        drawables.add(logoDrawable);

        if (items.size() > 0) {
            loadItems();
        }

        controllerBuilder.reset();
    }

    private static GenericDraweeHierarchy createHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(0))
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .setFadeDuration(0)
                .build();
    }

    public void loadItems() {
        // Appends to drawables without clearing, so callers clear first, as updateFromMap does, or
        // icons are layered twice.
        for (int i = 0; i < items.size(); i++) {
            ReadableMap map = items.getMap(i);
            // Entries without a uri are skipped.
            if (map.hasKey("uri")) {
                String uri = map.getString("uri");

                // The item size defaults to 4 by 5 dp and the position to 0, 0, all in dp relative
                // to the logo's top left.
                double width, height;
                if (map.hasKey("width")) {
                    width = map.getDouble("width");
                } else {
                    width = 4;
                }
                if (map.hasKey("height")) {
                    height = map.getDouble("height");
                } else {
                    height = 5;
                }
                double x = map.hasKey("x") ? map.getDouble("x") : 0;
                double y = map.hasKey("y") ? map.getDouble("y") : 0;

                Uri itemUri = Uri.parse(uri);
                AbstractDraweeControllerBuilder itemBuilder = Fresco.newDraweeControllerBuilder();
                DraweeController itemController = itemBuilder.setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(itemUri)
                                .setResizeOptions(new ResizeOptions(
                                        (int) PixelUtil.toPixelFromDIP(width),
                                        (int) PixelUtil.toPixelFromDIP(height)
                                ))
                                .build()
                ).setUri(itemUri).build();
                // Each item gets its own hierarchy and holder; after the loop, itemHolder and
                // hierarchy refer to the last item's.
                hierarchy = createHierarchy(context);
                itemHolder = DraweeHolder.create(hierarchy, context);
                itemHolder.setController(itemController);
                itemBuilder.reset();

                Drawable drawable = itemHolder.getTopLevelDrawable();

                // At density 2, x 10, y 2, width 4 and height 5 give bounds 20, 4, 28, 14 px.
                drawable.setBounds(
                        (int) PixelUtil.toPixelFromDIP(x),
                        (int) PixelUtil.toPixelFromDIP(y),
                        (int) PixelUtil.toPixelFromDIP(width + x), (int) PixelUtil.toPixelFromDIP(height + y)
                );


                drawables.add(drawable);
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Centers the logo height in the line box: top 0, bottom 60 and height 52 give 4.
        int marginTop = (bottom - top - (int) height) / 2 + top;

        canvas.save();
        canvas.translate(x, marginTop);
        Drawable[] dr = new Drawable[drawables.size()];
        for (int j = 0; j < drawables.size(); j++) {
            dr[j] = drawables.get(j);
        }
        // Wrapped fresh on each draw from the current list, so changes to drawables show on the
        // next draw.
        LayerDrawable layerDrawable = new LayerDrawable(dr);
        layerDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Only the logo width counts; item icons placed past it are drawn but not measured.
        return (int) width;
    }

    public void updateFromMap(ReadableMap map) {
        ReadableMap logo = map.getMap("medalLogo");

        // Missing sizes are reset to 26 dp here, not kept from the previous map.
        this.width = map.hasKey("width") ? PixelUtil.toPixelFromDIP(map.getDouble("width")) : PixelUtil.toPixelFromDIP(26);
        this.height = map.hasKey("height") ? PixelUtil.toPixelFromDIP(map.getDouble("height")) : PixelUtil.toPixelFromDIP(26);

        items = map.getArray("numlistIcon");

        Uri uri = Uri.parse(logo.getString("uri"));

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(
                        (int) this.width,
                        (int) this.height
                ))
                .build();

        // The builder is reset first because it is shared; the old controller is passed so Fresco
        // can reuse it for the new request.
        AbstractDraweeController controller = controllerBuilder
                .reset()
                .setImageRequest(request)
                .setOldController(iconHolder.getController())
                .build();

        iconHolder.setController(controller);

        Drawable logoDrawable = iconHolder.getTopLevelDrawable();
        logoDrawable.setBounds(0, 0, (int) this.width, (int) this.height);

        // Cleared after the logo is rebound, so the list holds the new logo and only the new
        // items.
        drawables.clear();
        drawables.add(logoDrawable);

        if (items.size() > 0) {
            loadItems();
        }

        controllerBuilder.reset();
    }

    @Override
    public DraweeHolder<GenericDraweeHierarchy> getHolder() {
        // Only the logo holder is exposed; item holders stay internal.
        return iconHolder;
    }
}
