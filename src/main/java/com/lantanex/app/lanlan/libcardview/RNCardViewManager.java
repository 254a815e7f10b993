package com.lantanex.app.lanlan.libcardview;

import androidx.cardview.widget.CardView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * Exposes androidx CardView to JS as "RNCardView"; its children are added by the host as to any view
 * group.
 */
public class RNCardViewManager extends ViewGroupManager<CardView> {

    public static final String REACT_CLASS = "RNCardView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected CardView createViewInstance(ThemedReactContext reactContext) {
        return new CardView(reactContext);
    }
}
