// Stand-in for React Native (com.facebook.react.views.text): the layout node of <Text>. The host sets the
// text (RN gathers it from the raw text children) and the style props; the getters the project reads are
// not public in stock RN.
package com.facebook.react.views.text;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import com.facebook.react.uimanager.LayoutShadowNode;

public class ReactTextShadowNode extends LayoutShadowNode {
  private final TextAttributes mTextAttributes = new TextAttributes();
  private Spannable mText = new SpannableString("");
  private int mTextAlign = Gravity.NO_GRAVITY;
  private int mTextBreakStrategy = Layout.BREAK_STRATEGY_HIGH_QUALITY;
  private int mJustificationMode = 0;
  private boolean mIncludeFontPadding = true;

  public void setText(CharSequence text) {
    mText = new SpannableString(text == null ? "" : text);
  }

  public Spannable getText() {
    return mText;
  }

  /** The fontSize style prop (sp). */
  public void setFontSize(float fontSize) {
    mTextAttributes.setFontSize(fontSize);
  }

  public TextAttributes getTextAttributes() {
    return mTextAttributes;
  }

  public int getTextAlign() {
    return mTextAlign;
  }

  public int getTextBreakStrategy() {
    return mTextBreakStrategy;
  }

  public int getJustificationMode() {
    return mJustificationMode;
  }

  public boolean isIncludeFontPadding() {
    return mIncludeFontPadding;
  }
}
