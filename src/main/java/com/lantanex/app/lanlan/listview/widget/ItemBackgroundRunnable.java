/*
 * Applies a loaded drawable as a RichContentView's root background on the UI thread. A null
 * drawable, or a load for a url the view no longer holds (compared ignoring case), is dropped.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.graphics.drawable.Drawable;

class ItemBackgroundRunnable implements Runnable {
    final ItemImageCallback owner;
    final Drawable drawable;
    final String url;

    ItemBackgroundRunnable(ItemImageCallback owner, Drawable drawable, String url) {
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
