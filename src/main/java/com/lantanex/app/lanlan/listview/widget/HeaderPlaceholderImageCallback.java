/*
 * Load callback used after a RichTextMessageView switched to a new background url. It forwards the
 * drawable to the UI thread, where SwappedHeaderBackgroundRunnable sets it only while the url
 * still matches.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.UiThreadUtil;

class HeaderPlaceholderImageCallback implements CachedDrawableView.DrawableCallback {
    final RichTextMessageView owner;

    HeaderPlaceholderImageCallback(RichTextMessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(@NonNull String url, @Nullable Drawable drawable) {
        UiThreadUtil.runOnUiThread(new SwappedHeaderBackgroundRunnable(this, drawable, url));
    }
}
