/*
 * Re-measures the HeartLayout at exactly its current width and height, then lays it out at its
 * current bounds, so newly added children get positioned.
 */
package com.lantanex.app.lanlan.like;

import android.view.View;

class ForceLayoutRunnable implements Runnable {
  final HeartLayout owner;

  ForceLayoutRunnable(HeartLayout owner) {
    this.owner = owner;
  }

  public void run() {
    owner.measure(View.MeasureSpec.makeMeasureSpec(owner.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(owner.getHeight(), View.MeasureSpec.EXACTLY));

    owner.layout(owner.getLeft(), owner.getTop(), owner.getRight(), owner.getBottom());
  }
}
