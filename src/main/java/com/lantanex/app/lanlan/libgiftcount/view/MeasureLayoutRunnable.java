/*
 * Forces a measure and layout of the gift view at its current width, height and position, with
 * each dimension set EXACTLY; GiftCountView.requestLayout posts it.
 */
package com.lantanex.app.lanlan.libgiftcount.view;

import android.view.View;

class MeasureLayoutRunnable implements Runnable {
  final GiftCountView view;

  MeasureLayoutRunnable(GiftCountView view) { this.view = view; }

  @Override
  public void run() {
    this.view.measure(View.MeasureSpec.makeMeasureSpec(this.view.getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(this.view.getHeight(), View.MeasureSpec.EXACTLY));
    this.view.layout(this.view.getLeft(), this.view.getTop(), this.view.getRight(), this.view.getBottom());
  }
}
