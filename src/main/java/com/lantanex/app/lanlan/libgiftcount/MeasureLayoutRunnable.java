/*
 * Forces a measure and layout of GiftCountAnimatedView inside its existing bounds, and runs as the
 * task posted after each layout request.
 */
package com.lantanex.app.lanlan.libgiftcount;

import android.view.View;

/**
 * Measures and lays out {@link GiftCountAnimatedView} again with its current size and position.
 */
class MeasureLayoutRunnable implements Runnable {
    final GiftCountAnimatedView view;


    MeasureLayoutRunnable(GiftCountAnimatedView view) {
        this.view = view;
    }

    @Override
    public void run() {
        final GiftCountAnimatedView mView = view;
        // EXACTLY with the current width and height measures the children again without resizing
        // this view.
        mView.measure(
            View.MeasureSpec.makeMeasureSpec(mView.getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(mView.getHeight(), View.MeasureSpec.EXACTLY));
        mView.layout(mView.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
