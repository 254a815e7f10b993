/*
 * Callback contract through which a listener is told of layout, bounds, canvas size and current
 * animation frame changes.
 */
package com.lantanex.app.lanlan.callback;

public interface AnimationListener {

    void onLayoutChanged(int width,int height);

    void onBoundsChanged(int left,int top , int width ,int height);

    void onAnimationChanged(String curAnimationName, int lastAnimationFrame,int frameIndex);

    void onSizeChanged(int canvasX, int canvasY);
}
