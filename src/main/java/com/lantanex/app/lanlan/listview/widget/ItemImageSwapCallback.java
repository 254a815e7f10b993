/*
 * Load callback for a RichContentView whose background url was swapped. It hands the result to the
 * UI thread as a SwappedItemBackgroundRunnable, which keeps it only for the current url.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.UiThreadUtil;

class ItemImageSwapCallback implements CachedDrawableView.DrawableCallback {
    final RichContentView owner;

    ItemImageSwapCallback(RichContentView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(@NonNull String url, @Nullable Drawable drawable) {
        UiThreadUtil.runOnUiThread(new SwappedItemBackgroundRunnable(this, drawable, url));
    }
}
