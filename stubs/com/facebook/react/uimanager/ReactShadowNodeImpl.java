// Stand-in for React Native (com.facebook.react.uimanager): base layout node (minimal: tag, context, children).
package com.facebook.react.uimanager;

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

  public int getChildCount() {
    return mChildren.size();
  }

  public ReactShadowNodeImpl getChildAt(int i) {
    return mChildren.get(i);
  }

  public void addChildAt(ReactShadowNodeImpl child, int i) {
    mChildren.add(i, child);
  }
}
