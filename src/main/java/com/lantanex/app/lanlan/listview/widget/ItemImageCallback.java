/*
 * Load callback for a RichContentView background. It passes the url and the possibly null drawable
 * to the UI thread as an ItemBackgroundRunnable, which checks both before use.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.UiThreadUtil;

class ItemImageCallback implements CachedDrawableView.DrawableCallback {
    final RichContentView owner;

    ItemImageCallback(RichContentView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(@NonNull String url, @Nullable Drawable drawable) {
        UiThreadUtil.runOnUiThread(new ItemBackgroundRunnable(this, drawable, url));
    }
}
