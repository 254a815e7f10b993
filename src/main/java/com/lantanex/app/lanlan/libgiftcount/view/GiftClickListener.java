/*
 * Forwards taps on the main layout to the registered GiftCountListener as TYPE_CLICK with the
 * current gift info; with no listener, a tap does nothing.
 */
package com.lantanex.app.lanlan.libgiftcount.view;

import android.view.View;

class GiftClickListener implements View.OnClickListener {
  final GiftCountView view;

  GiftClickListener(GiftCountView view) { this.view = view; }

  @Override
  public void onClick(View v) {
    if (this.view.listener != null) {
      this.view.listener.onGiftEvent(GiftCountView.TYPE_CLICK, this.view.giftInfo);
    }
  }
}
