/*
 * Receives a loaded background and posts a BackgroundSetter to the UI thread, so the view is
 * changed there whichever thread reported the load.
 */
package com.lantanex.app.lanlan.view.bubble;

import android.graphics.drawable.Drawable;

import com.facebook.react.bridge.UiThreadUtil;

class BubbleImageCallback implements BubbleView.ImageLoadCallback {

    final BubbleView bubbleView;
    final String url;

    BubbleImageCallback(BubbleView bubbleView, String url) {
        this.bubbleView = bubbleView;
        this.url = url;
    }

    @Override
    public void onImageLoaded(String url, Drawable drawable) {
        UiThreadUtil.runOnUiThread(new BackgroundSetter(this, drawable, url));
    }
}
