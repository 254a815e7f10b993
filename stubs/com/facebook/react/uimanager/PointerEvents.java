// Stand-in for React Native (com.facebook.react.uimanager): the pointerEvents values of a view.
package com.facebook.react.uimanager;

public enum PointerEvents {
  NONE,
  BOX_NONE,
  BOX_ONLY,
  AUTO,
}
