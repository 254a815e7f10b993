// Stand-in for React Native (com.facebook.react.views.text): the native view of <Text>.
package com.facebook.react.views.text;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;

public class ReactTextView extends TextView {
  private final int mDefaultGravityHorizontal;

  public ReactTextView(Context context) {
    super(context);
    mDefaultGravityHorizontal = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
  }

  /** Shows the update's text with its padding, alignment, break strategy and justification. */
  public void setText(ReactTextUpdate update) {
    setText(update.getText());
    setPadding(
        (int) Math.floor(update.getPaddingLeft()),
        (int) Math.floor(update.getPaddingTop()),
        (int) Math.floor(update.getPaddingRight()),
        (int) Math.floor(update.getPaddingBottom()));
    int textAlign = update.getTextAlign();
    setGravity(
        (getGravity() & ~Gravity.HORIZONTAL_GRAVITY_MASK)
            | (textAlign == Gravity.NO_GRAVITY ? mDefaultGravityHorizontal : textAlign));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      setBreakStrategy(update.getTextBreakStrategy());
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      setJustificationMode(update.getJustificationMode());
    }
  }
}
