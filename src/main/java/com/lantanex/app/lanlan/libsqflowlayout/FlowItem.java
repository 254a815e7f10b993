/*
 * Holds one placed piece of the flow layout: the logical child it came from, that child's React
 * tag, its bounds and, for text fragments, the text to show.
 */
package com.lantanex.app.lanlan.libsqflowlayout;

import android.graphics.RectF;

import com.facebook.react.views.text.ReactTextUpdate;

public class FlowItem {
    public int childIndex,reactTag;
    public RectF bounds;
    public ReactTextUpdate textUpdate;

    public FlowItem(int childIndex, int reactTag, ReactTextUpdate u, RectF bounds) {
        this.textUpdate = u;
        this.reactTag = reactTag;
        this.childIndex = childIndex;
        this.bounds = bounds;
    }
}
