/*
 * At the end of a floating image's animation, removes that image from its `UpvoteView` and clears
 * its path. Without this, finished images would stay as children of the view.
 */
package com.lantanex.app.lanlan.modules;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HeartAnimListener extends AnimatorListenerAdapter {
    final UpvoteView owner;
    final UpvoteImageView heart;
    final UpvoteAnimPath path;

    HeartAnimListener(UpvoteView upvoteView, UpvoteImageView upvoteImageView, UpvoteAnimPath upvoteAnimPath) {
        this.owner = upvoteView;
        this.heart = upvoteImageView;
        this.path = upvoteAnimPath;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Removal happens on the animator's thread, which is the thread whose looper ran
        // `addFloatingView`.
        owner.removeView(heart);
        path.clear();
    }
}
