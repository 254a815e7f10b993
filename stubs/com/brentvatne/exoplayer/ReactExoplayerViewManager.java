// Stand-in for react-native-video's com.brentvatne.exoplayer.ReactExoplayerViewManager: the
// "RCTVideo" view manager. ExoPlayer needs the real library, so the view is an empty container
// with no props or events.
package com.brentvatne.exoplayer;

import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class ReactExoplayerViewManager extends ViewGroupManager<FrameLayout> {

    private final ReactExoplayerConfig config;

    public ReactExoplayerViewManager(ReactExoplayerConfig config) {
        this.config = config;
    }

    @Override
    public String getName() {
        return "RCTVideo";
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext themedReactContext) {
        return new FrameLayout(themedReactContext);
    }
}
