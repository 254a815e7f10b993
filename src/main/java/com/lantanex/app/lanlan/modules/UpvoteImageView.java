/*
 * Image view for the upvote animation: the caller sets its bitmap and a square size in dp, then
 * moves it by passing PathSegments, whose end point becomes the view's translation.
 */
package com.lantanex.app.lanlan.modules;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lantanex.app.lanlan.libgiftcount.util.DensityUtil;

public class UpvoteImageView extends ImageView {
    public static final String ANIM_NAME = "upvoteAnim";

    private Context context;

    public UpvoteImageView(Context context) {
        super(context);
        this.context = context;
    }

    public UpvoteImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setDrawable(BitmapDrawable drawable) {
        setImageDrawable(drawable);
    }

    public void setImageSize(int size) {
        // Both sides use the same dp value converted to pixels, so size 24 gives a 24dp square.
        // The new plain LayoutParams replace any existing ones.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dpToPx(context, size), DensityUtil.dpToPx(context, size));
        setLayoutParams(layoutParams);
    }

    public void setUpvoteAnim(PathSegment seg) {
        // Translation is an offset from the layout position, and only the segment's end point is
        // used.
        setTranslationX(seg.endX);
        setTranslationY(seg.endY);
        invalidate();
    }

}
