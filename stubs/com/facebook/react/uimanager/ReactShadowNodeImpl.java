// Stand-in for React Native (com.facebook.react.uimanager): base layout node (minimal: tag, context, children).
// There is no Yoga engine: the host sets the style size, padding, position and alignItems, and the layout
// size and position are those values (an unset size lays out as 0).
package com.facebook.react.uimanager;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaConstants;
import com.facebook.yoga.YogaEdge;
import java.util.ArrayList;
import java.util.List;

public class ReactShadowNodeImpl implements ReactShadowNode {
  private int mReactTag;
  private ThemedReactContext mThemedContext;
  protected List<ReactShadowNodeImpl> mChildren = new ArrayList<>();

  @Override
  public int getReactTag() {
    return mReactTag;
  }

  @Override
  public void setReactTag(int reactTag) {
    mReactTag = reactTag;
  }

  @Override
  public ThemedReactContext getThemedContext() {
    return mThemedContext;
  }

  @Override
  public void setThemedContext(ThemedReactContext themedContext) {
    mThemedContext = themedContext;
  }

  public void addChildAt(ReactShadowNodeImpl child, int i) {
    mChildren.add(i, child);
  }

  public ReactShadowNodeImpl removeChildAt(int i) {
    return mChildren.remove(i);
  }

  // ---------------------------------------------------------------- layout (set by the host)

  private final float[] mPadding = {
    Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN
  };
  private float mStyleWidth = YogaConstants.UNDEFINED;
  private float mStyleHeight = YogaConstants.UNDEFINED;
  private float mLayoutX;
  private float mLayoutY;
  private YogaAlign mAlignItems = YogaAlign.STRETCH;

  public void setStyleWidth(float widthPx) {
    mStyleWidth = widthPx;
  }

  public void setStyleHeight(float heightPx) {
    mStyleHeight = heightPx;
  }

  /** Padding of an edge (YogaEdge int value), as RN's style padding. */
  public void setPadding(int spacingType, float padding) {
    mPadding[spacingType] = padding;
  }

  /** The padding of LEFT/TOP/RIGHT/BOTTOM; LEFT falls back to START, RIGHT to END, then ALL, then 0. */
  public float getPadding(int spacingType) {
    float value = mPadding[spacingType];
    if (Float.isNaN(value) && spacingType == YogaEdge.LEFT.intValue()) {
      value = mPadding[YogaEdge.START.intValue()];
    } else if (Float.isNaN(value) && spacingType == YogaEdge.RIGHT.intValue()) {
      value = mPadding[YogaEdge.END.intValue()];
    }
    if (Float.isNaN(value)) {
      value = mPadding[YogaEdge.ALL.intValue()];
    }
    return Float.isNaN(value) ? 0 : value;
  }

  /** Position of an edge: START/LEFT set the layout x, TOP the layout y. */
  public void setPosition(int spacingType, float position) {
    if (spacingType == YogaEdge.START.intValue() || spacingType == YogaEdge.LEFT.intValue()) {
      mLayoutX = position;
    } else if (spacingType == YogaEdge.TOP.intValue()) {
      mLayoutY = position;
    }
  }

  public float getLayoutX() {
    return mLayoutX;
  }

  public float getLayoutY() {
    return mLayoutY;
  }

  public float getLayoutWidth() {
    return YogaConstants.isUndefined(mStyleWidth) ? 0 : mStyleWidth;
  }

  public float getLayoutHeight() {
    return YogaConstants.isUndefined(mStyleHeight) ? 0 : mStyleHeight;
  }

  public YogaAlign getAlignItems() {
    return mAlignItems;
  }

  /**
   * Sends this node's layout to its native view (absolute position of the parent plus its own layout
   * position), as RN does after a layout pass; answers whether an update was queued.
   */
  public boolean dispatchUpdates(
      float absoluteX,
      float absoluteY,
      UIViewOperationQueue uiViewOperationQueue,
      NativeViewHierarchyOptimizer nativeViewHierarchyOptimizer) {
    uiViewOperationQueue.enqueueUpdateLayout(
        getReactTag(),
        Math.round(absoluteX + getLayoutX()),
        Math.round(absoluteY + getLayoutY()),
        Math.round(getLayoutWidth()),
        Math.round(getLayoutHeight()));
    return true;
  }

  /** Extra data a node sends to its view after layout (text, flow items); none here. */
  public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {}
}
