/*
 * A UI-thread task that sets a loaded drawable as the owning message view's root background.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.graphics.drawable.Drawable;

class BackgroundSetter implements Runnable {
    final ImageLoadCallback loader;
    final Drawable drawable;
    final String url;

    BackgroundSetter(ImageLoadCallback loader, Drawable drawable, String url) {
        this.loader = loader;
        this.drawable = drawable;
        this.url = url;
    }

    @Override
    public void run() {
        // It does nothing when the drawable is null or when the reported url differs from the
        // callback's own url, ignoring case.
        if(null != drawable && loader.url.equalsIgnoreCase(url)) {
            loader.owner.rootLayout.setBackground(drawable);
        }
    }
}
