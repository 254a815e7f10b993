/*
 * Drives the combo loop from the end of each counter pop: while currentIndex is below totalCount
 * it steps and pops again; otherwise it ends the combo and reports TYPE_END.
 */
package com.lantanex.app.lanlan.libgiftcount.view;

import android.view.animation.Animation;

class LoopAnimationListener implements Animation.AnimationListener {
  final GiftCountView view;

  LoopAnimationListener(GiftCountView view) { this.view = view; }

  @Override
  public void onAnimationStart(Animation animation) { }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Uses the latest total, which playGift may have raised mid-combo; for example, a total of 3
    // plays 1, 2 and 3, and the end of the third pop starts the slide-out. Clearing showing lets a
    // playGift during the slide-out delay start a new combo.
    if (this.view.currentIndex < this.view.totalCount) {
      // 还没播放完毕下一次连击
      this.view.currentIndex++;
      this.view.updateNumbers();
      this.view.playPopAnimation();
    }else{
      // 动画播放完毕
      this.view.showing=false;
      this.view.currentIndex=0;
      this.view.lastLevel=0;
      this.view.hideGift();
      this.view.starAnimating = false;
      if (this.view.listener != null) {
        this.view.listener.onGiftEvent(GiftCountView.TYPE_END,this.view.giftInfo);
      }
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) { }
}
