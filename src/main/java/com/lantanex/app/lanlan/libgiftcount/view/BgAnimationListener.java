/*
 * Ends the background sweep that playBgAnimation starts. When the translate finishes, it clears
 * bgVisible and hides the image, so a later updateNumbers call that has a frame resource may start
 * the sweep again.
 */
package com.lantanex.app.lanlan.libgiftcount.view;

import android.view.View;
import android.view.animation.Animation;

class BgAnimationListener implements Animation.AnimationListener {
  final GiftCountView view;

  BgAnimationListener(GiftCountView view) { this.view = view; }

  @Override
  public void onAnimationStart(Animation animation) { }

  @Override
  public void onAnimationEnd(Animation animation) {
    this.view.bgVisible = false;
    this.view.animatedBgImage.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) { }

}
