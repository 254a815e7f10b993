/*
 * Tracks how many hearts are in flight through the owner's counter and removes each heart view
 * once its animation ends.
 */
package com.lantanex.app.lanlan.like;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class HeartAnimationListener implements Animation.AnimationListener {
  final ViewGroup parent;
  final View view;

  final BezierHeartAnimation owner;
  HeartAnimationListener(BezierHeartAnimation owner, ViewGroup parent, View view) {
    this.owner = owner;
    this.parent = parent;
    this.view = view;
  }

  public void onAnimationEnd(Animation paramAnimation) {
    // Removal is posted to the main-looper handler, so it runs after this end callback returns
    // instead of inside it.
    owner.handler.post(new RemoveViewRunnable(this));
    owner.counter.decrementAndGet();
  }

  public void onAnimationRepeat(Animation paramAnimation) {}

  public void onAnimationStart(Animation paramAnimation) {
    owner.counter.incrementAndGet();
  }
}
