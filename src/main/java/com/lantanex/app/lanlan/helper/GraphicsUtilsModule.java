/*
 * Measures how wide a string renders for JavaScript, using one shared TextPaint. The static helper
 * sets the paint's density and text size, measures in pixels, and returns the width in dp, rounded
 * up.
 */
package com.lantanex.app.lanlan.helper;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.PixelUtil;

@ReactModule(name = GraphicsUtilsModule.NAME)
public class GraphicsUtilsModule extends ReactContextBaseJavaModule {
    public static final String NAME = "GraphicsUtilsModule";

    @Override
    public String getName() {
        return NAME;
    }

    private ReactApplicationContext mReactContext;
    public GraphicsUtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }
    /**
     * One paint is shared by every call, and each call overwrites its density and text size before
     * measuring.
     */
    private static final TextPaint sTextPaintInstance = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static float getTextWidth(Context context, String text, float pt) {
        sTextPaintInstance.density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // The pt argument is read as sp, so the size follows the user's font scale.
        sTextPaintInstance.setTextSize(PixelUtil.toPixelFromSP(pt));

        // Turns the pixel width into dp and rounds it up to a whole number, for example 10.2 dp
        // becomes 11; it is returned as a float.
        int width = (int) Math.ceil(PixelUtil.toDIPFromPixel(sTextPaintInstance.measureText(text)));
        return width;
    }

    @ReactMethod
    public void measureText(String input, float size, Promise promise) {
        float width = getTextWidth(mReactContext,input,size);
        promise.resolve(width);
    }
}
