/*
 * Turns a finished image download into a load result. On success it asks the bubble view to decode
 * the downloaded file at path into a drawable, and on failure it reports null. Either way it hands
 * the originally requested url to the load callback, and progress reports are ignored.
 */
package com.lantanex.app.lanlan.view.bubble;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lantanex.app.lanlan.listview.widget.ImageDownloader;

class BubbleDownloadCallback implements ImageDownloader.DownloadCallback {

    final BubbleView bubbleView;
    final BubbleView.ImageLoadCallback callback;
    final String url;
    final Context context;
    final String path;
    final Rect rect;

    BubbleDownloadCallback(BubbleView bubbleView, BubbleView.ImageLoadCallback callback, String url, Context context, String path, Rect rect) {
        this.bubbleView = bubbleView;
        this.callback = callback;
        this.url = url;
        this.context = context;
        this.path = path;
        this.rect = rect;
    }

    @Override
    public void onProgress(float current) {
    }

    @Override
    public void onComplete(boolean isSuccess) {
        // A successful download can still yield null here when the file is missing or cannot be
        // decoded.
        Drawable drawable = isSuccess ? bubbleView.decodeDrawable(context, path, rect) : null;
        callback.onImageLoaded(url, drawable);
    }
}
