/*
 * Renders the flow layout on the UI thread while keeping two sets of children: childViews, the
 * logical list that React's add, remove and get calls maintain, and the views actually attached,
 * which layoutItems rebuilds from each batch of FlowItem. A text child split across lines is shown
 * as several ReactTextView copies, one per fragment, while every other child is attached as itself
 * at its computed bounds.
 */
package com.lantanex.app.lanlan.libsqflowlayout;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.view.ReactViewGroup;

import java.util.ArrayList;

public class SQFlowLayoutView extends ReactViewGroup {

    private SparseArray<FlowItem> items;
    private ArrayList<View> childViews = new ArrayList<>();

    public SQFlowLayoutView(ThemedReactContext context) {
        super(context);
    }

    /**
     * Detaches everything, then attaches one view per item in key order, so the attached index
     * equals the item key 0..n-1. Each item's childIndex must be a valid index into childViews.
     * Bounds are rounded to whole numbers, e.g. left 10.4 becomes 10 and right 20.5 becomes 21.
     */
    public void layoutItems(SparseArray<FlowItem> items) {
        super.removeAllViews();
        for(int i=0,size=items.size();i<size;i++){
            FlowItem attrs = items.valueAt(i);
            View cView1 = childViews.get(attrs.childIndex);
            ReactTextUpdate textUpdate = attrs.textUpdate;
            if(textUpdate!=null){
                // An item carrying its own text is shown by a new copy, so several fragments of
                // one text child can be attached at once.
                cView1 = cloneTextView(((ReactTextView)cView1),textUpdate);
            }
            super.addView(cView1,i);
            cView1.layout(Math.round(attrs.bounds.left), Math.round(attrs.bounds.top), Math.round(attrs.bounds.right), Math.round(attrs.bounds.bottom));
        }
        this.items = items;

    }

    /**
     * Changes only the logical list; views still attached are replaced on the next layoutItems
     * call, which starts by detaching all.
     */
    public void removeChildViewAt(int index) {
        childViews.remove(index);
    }

    public int getOrgChildCount() {
        return childViews.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes as they are; the flow content height reaches this view through
        // the shadow node's style height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
    }

    private ReactTextView cloneTextView(ReactTextView textView, ReactTextUpdate textUpdate){
        ReactTextView tv = new ReactTextView(getContext());
        Drawable background = textView.getBackground();
        // A drawable with a constant state is duplicated and mutated so the copy can change
        // without affecting the original's background; one without a constant state is shared as
        // is.
        if (background != null && background.getConstantState() != null) {
            background = background.getConstantState().newDrawable().mutate();
        }
        tv.setBackground(background);
        tv.setGravity(textView.getGravity());
        tv.setTextIsSelectable(textView.isTextSelectable());
        tv.setHighlightColor(textView.getHighlightColor());
        tv.setEnabled(textView.isEnabled());
        tv.setAlpha(textView.getAlpha());
        tv.setIncludeFontPadding(textView.getIncludeFontPadding());

        tv.setText(textUpdate);
        return tv;
    }

    public void addChildView(View view , int index) {
        childViews.add(index,view);
    }

    public View getChildViewAt(int index) {
        return childViews.get(index);
    }

    public void removeAllChildViews() {
        super.removeAllViews();
        childViews.clear();
    }
}
