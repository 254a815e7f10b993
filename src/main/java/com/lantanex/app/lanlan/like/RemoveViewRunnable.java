/*
 * Detaches the listener's heart view from its parent when run on the main handler.
 */
package com.lantanex.app.lanlan.like;

class RemoveViewRunnable implements Runnable {
  final HeartAnimationListener owner;

  RemoveViewRunnable(HeartAnimationListener owner) {
    this.owner = owner;
  }

  public void run() {
    owner.parent.removeView(owner.view);
  }
}
