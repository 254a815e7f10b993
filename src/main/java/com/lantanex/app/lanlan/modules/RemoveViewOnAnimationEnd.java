/*
 * Removes a finished upvote image from its parent view when its animation ends, and clears the
 * animation path that was used.
 */
package com.lantanex.app.lanlan.modules;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RemoveViewOnAnimationEnd extends AnimatorListenerAdapter {
  final SpecialUpvoteView owner;
  final UpvoteImageView view;
  final  UpvoteAnimPath callback;

  RemoveViewOnAnimationEnd(SpecialUpvoteView owner,UpvoteImageView view,UpvoteAnimPath callback){
    this.owner = owner;
    this.view = view;
    this.callback = callback;
  }

    @Override
    public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      // The view is removed before its path is cleared.
      owner.removeView(view);
      callback.clear();
    }
  }
