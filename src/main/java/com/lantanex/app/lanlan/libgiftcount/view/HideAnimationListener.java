/*
 * Runs after hideGift's slide-out ends. It hides the main layout, removes and releases the flash
 * overlay, and zeroes currentIndex and totalCount so that a later playGift starts from fresh
 * counts.
 */
package com.lantanex.app.lanlan.libgiftcount.view;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
  final GiftCountView view;

  HideAnimationListener(GiftCountView view) { this.view = view; }

  @Override
  public void onAnimationStart(Animation animation) { }

  @Override
  public void onAnimationEnd(Animation animation) {
    view.mainLayout.setVisibility(View.GONE);
    view.giftFrame.removeAllViews();
    view.currentIndex = 0;
    view.totalCount = 0;
    view.destroyFlash();
  }

  @Override
  public void onAnimationRepeat(Animation animation) { }
}
