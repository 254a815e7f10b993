/*
 * Sets a loaded background on the UI thread only if its url still matches the view's current url,
 * ignoring case, so a late load cannot replace a newer choice; a view whose url was cleared to
 * null never matches.
 */
package com.lantanex.app.lanlan.view.bubble;

import android.graphics.drawable.Drawable;

class BackgroundSetter implements Runnable {

    final BubbleImageCallback owner;
    final Drawable drawable;
    final String url;

    BackgroundSetter(BubbleImageCallback owner, Drawable drawable, String url) {
        this.owner = owner;
        this.drawable = drawable;
        this.url = url;
    }

    @Override
    public void run() {
        // Compares the loaded url against the view's current one.
        if (drawable != null && url.equalsIgnoreCase(owner.bubbleView.url)) {
            owner.bubbleView.setBackground(drawable);
        }
    }
}
