/*
 * Registers the native view behind the RCTSQFlowLayout component and routes React's child
 * operations to it. Adding, removing, reading and counting children by index all go to the view's
 * logical child list rather than to the views actually attached, because the view attaches copies
 * and reorders them. Layout computed by SQFlowShadowNode reaches the view through updateExtraData.
 */
package com.lantanex.app.lanlan.libsqflowlayout;

import android.util.SparseArray;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.react.common.ReactConstants;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;

@ReactModule(name = SQFlowLayoutManager.REACT_CLASS)
public class SQFlowLayoutManager extends ReactViewManager {

    protected static final String REACT_CLASS = "RCTSQFlowLayout";

    @Override
    public void addView(ReactViewGroup parent, View child, int index) {
        // A child already attached to another parent is only logged and is not recorded in the
        // logical list.
        if(child.getParent()!=null){
            FLog.e(ReactConstants.TAG, "addView but has parent");
            return;
        }
        ((SQFlowLayoutView)parent).addChildView(child,index);
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new SQFlowShadowNode();
    }

    @Override
    public ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        return new SQFlowLayoutView(reactContext);
    }

    /**
     * Index-based reads use the logical list, so indexes match React's order even after
     * layoutItems has replaced the attached views.
     */
    @Override
    public View getChildAt(ReactViewGroup parent, int index) {
        return ((SQFlowLayoutView)parent).getChildViewAt(index);
    }

    @Override
    public int getChildCount(ReactViewGroup parent) {
        return ((SQFlowLayoutView)parent).getOrgChildCount();
    }

    @Override
    public void removeAllViews(ReactViewGroup parent) {
        ((SQFlowLayoutView)parent).removeAllChildViews();
    }

    @Override
    public void removeViewAt(ReactViewGroup parent, int index) {
        ((SQFlowLayoutView)parent).removeChildViewAt(index);
    }

    /**
     * extraData is the cloned SparseArray of FlowItem that SQFlowShadowNode queues in
     * onCollectExtraUpdates; the view rebuilds its attached children from it.
     */
    @Override
    public void updateExtraData(ReactViewGroup view, Object extraData) {
        ((SQFlowLayoutView)view).layoutItems((SparseArray<FlowItem>)extraData);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Returning true leaves child positioning to the view's own layoutItems instead of React's
     * default child layout.
     */
    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }
}
