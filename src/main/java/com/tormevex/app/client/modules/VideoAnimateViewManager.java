package com.tormevex.app.client.modules;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nonnull;

import videoanim.lib.core.view.widget.DrawableAnimateView;

/**
 * View manager for animation files.
 */
@ReactModule(name = VideoAnimateViewManager.REACT_CLASS)
public class VideoAnimateViewManager extends SimpleViewManager<DrawableAnimateView> {
    /**
     * Component name that JavaScript uses to refer to this view.
     */
    protected static final String REACT_CLASS = "RCTVideoAnimateView";

    @Override
    protected @Nonnull
    DrawableAnimateView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        return new DrawableAnimateView(reactContext);
    }

    /**
     * Props arrive one setter at a time. The view is told once after the whole batch has been
     * applied.
     */
    @Override
    protected void onAfterUpdateTransaction(@Nonnull DrawableAnimateView view) {
        super.onAfterUpdateTransaction(view);
        view.onPropsUpdated();
    }

    @Override
    public void onDropViewInstance(@Nonnull DrawableAnimateView view) {
        // Frees the view's resources before React Native drops the instance.
        view.release();
        super.onDropViewInstance(view);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Accepted only so the prop is recognized. Its value is not used.
     */
    @ReactProp(name = "extraData")
    public void setExtraData(DrawableAnimateView drawableAnimateView, int extraData) {
    }

    @ReactProp(name = "loopTimes")
    public void setLoopTimes(DrawableAnimateView drawableAnimateView, int loopTimes) {
        drawableAnimateView.setLoopTimes(loopTimes);
    }

    @ReactProp(name = "url")
    public void setUrl(DrawableAnimateView drawableAnimateView, String fileUrl) {
        drawableAnimateView.setFileUrl(fileUrl);
    }

    /**
     * Maps each native event name to the JS prop that receives it. These names must match what
     * DrawableAnimateView dispatches.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("onPrepare", MapBuilder.of("registrationName", "onPrepare"));
        builder.put("onStart", MapBuilder.of("registrationName", "onStart"));
        builder.put("onError", MapBuilder.of("registrationName", "onError"));
        builder.put("onCancel", MapBuilder.of("registrationName", "onCancel"));
        builder.put("onEnd", MapBuilder.of("registrationName", "onEnd"));

        return builder.build();
    }
}
