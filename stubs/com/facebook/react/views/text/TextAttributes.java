// Stand-in for React Native (com.facebook.react.views.text): the font attributes of a text node.
package com.facebook.react.views.text;

import com.facebook.react.uimanager.PixelUtil;

public class TextAttributes {
  public static final float DEFAULT_FONT_SIZE = 14;

  private float mFontSize = Float.NaN;
  private boolean mAllowFontScaling = true;

  public void setFontSize(float fontSize) {
    mFontSize = fontSize;
  }

  /** The font size in pixels: sp (dp when font scaling is off), the default size when unset. */
  public int getEffectiveFontSize() {
    float fontSize = Float.isNaN(mFontSize) ? DEFAULT_FONT_SIZE : mFontSize;
    return (int)
        Math.ceil(
            mAllowFontScaling ? PixelUtil.toPixelFromSP(fontSize) : PixelUtil.toPixelFromDIP(fontSize));
  }
}
