/*
 * Drives an animation from a background thread by repeatedly sending a message to the view's
 * handler until the view's animating flag turns false. Because it sleeps, it must not run on the
 * UI thread.
 */
package com.lantanex.app.lanlan.modules;

import android.util.Log;

  class HeartbeatTask implements Runnable {
  final SpecialUpvoteView owner;
  HeartbeatTask(SpecialUpvoteView owner){
    this.owner = owner;
  }
    @Override
    public void run() {
            // Posts a tick to the animation handler every 300 ms while animating
            while (owner.animating) {
              Log.i("Kiss====", Thread.currentThread().getName() + "Kiss");
              // The same empty message is sent on each round.
              owner.animHandler.sendEmptyMessage(0x123);
              try {
                // The flag is checked again only after this sleep, so the loop can keep going for
                // up to 300 ms after animating turns false.
                Thread.sleep(300);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
    }
  }
