/*
 * Runs on the UI thread after a url change. It replaces the default background with the loaded
 * drawable only if it is non-null and the view's url still matches, ignoring case.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.graphics.drawable.Drawable;

class SwappedHeaderBackgroundRunnable implements Runnable {
    final HeaderPlaceholderImageCallback owner;
    final Drawable drawable;
    final String url;

    SwappedHeaderBackgroundRunnable(HeaderPlaceholderImageCallback owner, Drawable drawable, String url) {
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
