/*
 * Carries the arguments of a CachedDrawableView.loadDrawable call across a download. When
 * ImageDownloader finishes, the file just written to path is decoded and passed on under the
 * original url.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Rect;

class DrawableLoadCallback implements ImageDownloader.DownloadCallback {

    final CachedDrawableView owner;
    final CachedDrawableView.DrawableCallback callback;
    final String name;
    final Context context;
    final String path;
    final Rect bounds;

    DrawableLoadCallback(CachedDrawableView owner, CachedDrawableView.DrawableCallback callback, String name, Context context, String path, Rect bounds) {
        this.owner = owner;
        this.callback = callback;
        this.name = name;
        this.context = context;
        this.path = path;
        this.bounds = bounds;
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onComplete(boolean successFull) {
        // A failed download reaches the callback as a null drawable; progress updates are ignored.
        this.callback.onLoaded(this.name, successFull ? this.owner.decodeDrawable(this.context, this.path, this.bounds) : null);
    }
}
