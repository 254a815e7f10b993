/*
 * Receives a finished header image load for a RichTextMessageView and hands the result to the UI
 * thread. There, SameUrlHeaderBackgroundRunnable applies it only if the view still wants that url.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.UiThreadUtil;

class HeaderImageCallback implements CachedDrawableView.DrawableCallback {
    final RichTextMessageView owner;

    HeaderImageCallback(RichTextMessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(@NonNull String url, @Nullable Drawable drawable) {
        UiThreadUtil.runOnUiThread(new SameUrlHeaderBackgroundRunnable(this, drawable, url));
    }
}
