/*
 * Runs on the UI thread for ItemImageSwapCallback. It sets the drawable as the RichContentView's
 * root background only when it is non-null and the url still matches, ignoring case.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.graphics.drawable.Drawable;

class SwappedItemBackgroundRunnable implements Runnable {
    final ItemImageSwapCallback owner;
    final Drawable drawable;
    final String url;

    SwappedItemBackgroundRunnable(ItemImageSwapCallback owner, Drawable drawable, String url) {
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
