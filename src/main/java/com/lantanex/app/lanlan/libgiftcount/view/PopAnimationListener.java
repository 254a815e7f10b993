/*
 * Links the slide-in to the counter loop: when showGift's translate ends, the first
 * playPopAnimation runs, which then hands off to LoopAnimationListener.
 */
package com.lantanex.app.lanlan.libgiftcount.view;

import android.view.animation.Animation;

class PopAnimationListener implements Animation.AnimationListener {
  final GiftCountView view;

  PopAnimationListener(GiftCountView view) { this.view = view; }

  @Override
  public void onAnimationStart(Animation animation) { }

  @Override
  public void onAnimationEnd(Animation animation) { this.view.playPopAnimation(); }

  @Override
  public void onAnimationRepeat(Animation animation) { }
}
