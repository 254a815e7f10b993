// Stand-in for React Native (com.facebook.react.uimanager): a layout node (minimal; there is no layout engine).
package com.facebook.react.uimanager;

public interface ReactShadowNode {
  int getReactTag();

  void setReactTag(int reactTag);

  ThemedReactContext getThemedContext();

  void setThemedContext(ThemedReactContext themedContext);
}
