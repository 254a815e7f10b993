/*
 * A drawable-load callback tied to one message view and the url it was made for. Each result is
 * handed to a BackgroundSetter on the UI thread, which decides whether to apply it.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.graphics.drawable.Drawable;

import com.facebook.react.bridge.UiThreadUtil;

class ImageLoadCallback implements CachedDrawableView.DrawableCallback {
    final ChatMessageView owner;
    final String url;

    ImageLoadCallback(ChatMessageView ov, String u) {
        owner = ov;
        url = u;
    }

    @Override
    public void onLoaded(String url, Drawable d) {
        UiThreadUtil.runOnUiThread(new BackgroundSetter(this, d, url));
    }
}
