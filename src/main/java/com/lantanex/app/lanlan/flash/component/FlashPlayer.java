/*
 * Setters for a flash animation player: which files and animations to use, frame range, loop
 * count, scaling, image caching and a stop frame.
 */
package com.lantanex.app.lanlan.flash.component;

import java.util.ArrayList;

public interface FlashPlayer {
    void stopAt(int data);

    void setScaleFactors(float[] x_data, float[] y_data);

    void setAnimName(ArrayList<String> animNames);

    void setCacheImageMode(int cacheImageMode);

    void setFlashDir(String flashDir);

    void setFlashName(ArrayList<String> flashNames);

    void setFromIndex(int fromIndex);

    void setLoopTimes(int loopTimes);

    void setToIndex(int toIndex);
}
