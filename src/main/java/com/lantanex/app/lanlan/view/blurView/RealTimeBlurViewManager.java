/*
 * Exposes the blur view to React Native as the native component RCTRealTimeBlurView, creating one
 * view per component instance and forwarding three props to its setters. React converts
 * overlayColor from a JS colour into an int before it arrives here. downsampleFactor falls back to
 * 4 and blurRadius to 10 when JS omits or resets the prop.
 */
package com.lantanex.app.lanlan.view.blurView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RealTimeBlurViewManager extends SimpleViewManager<BlurView> {

    public static final String REACT_CLASS = "RCTRealTimeBlurView";

    public static final int defaultSampling = 4;
    public static final int defaultRadius = 10;

    @Override
    protected BlurView createViewInstance(ThemedReactContext reactContext) {
        return new BlurView(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "overlayColor", customType = "Color")
    public void setColor(final BlurView blurView, int color) {
        blurView.setOverlayColor(color);
    }

    @ReactProp(name = "downsampleFactor", defaultInt = defaultSampling)
    public void setDownsampleFactor(final BlurView blurView, int factor) {
        blurView.setDownsampleFactor(factor);
    }

    @ReactProp(name = "blurRadius", defaultInt = defaultRadius)
    public void setRadius(final BlurView blurView, int radius) {
        blurView.setBlurRadius(radius);
    }
}
