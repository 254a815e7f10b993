/*
 * Runs on the UI thread for HeaderImageCallback. It sets the loaded drawable as the root
 * background only if it is non-null and the view's url still matches, ignoring case.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.graphics.drawable.Drawable;

class SameUrlHeaderBackgroundRunnable implements Runnable {
    final HeaderImageCallback owner;
    final Drawable drawable;
    final String url;

    SameUrlHeaderBackgroundRunnable(HeaderImageCallback owner, Drawable drawable, String url) {
        this.owner = owner;
        this.drawable = drawable;
        this.url = url;
    }

    @Override
    public void run() {
        if (drawable != null && owner.owner.url.equalsIgnoreCase(url)) {
            owner.owner.rootLayout.setBackground(drawable);
        }
    }
}
