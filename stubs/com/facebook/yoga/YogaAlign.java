// Stand-in for Yoga (com.facebook.yoga): the align values of a layout node (alignItems etc.).
package com.facebook.yoga;

public enum YogaAlign {
  AUTO(0),
  FLEX_START(1),
  CENTER(2),
  FLEX_END(3),
  STRETCH(4);

  private final int mIntValue;

  YogaAlign(int intValue) {
    mIntValue = intValue;
  }
}
