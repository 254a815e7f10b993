/*
 * Registers BubbleView with React Native as the view group RCTBubbleView, so JS can nest children
 * inside it. The single url prop is forwarded to BubbleView.setUrl, which picks and loads the
 * background.
 */
package com.lantanex.app.lanlan.view.bubble;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * The module name reuses REACT_CLASS, so the component name and the module name stay the same.
 */
@ReactModule(name = BubbleViewManager.REACT_CLASS)
public class BubbleViewManager extends ViewGroupManager<BubbleView> {
    public static final String REACT_CLASS = "RCTBubbleView";

    @Override
    protected BubbleView createViewInstance(ThemedReactContext reactContext) {
        return new BubbleView(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Passes the value straight through; a null url shows the default background.
     */
    @ReactProp(name = "url")
    public void setUrl(final BubbleView bubbleView, String url) {
        bubbleView.setUrl(url);
    }

}
