/*
 * Answers a promise with one color from a generated Palette: the vibrant swatch as a #rrggbb
 * string, else the light vibrant swatch, else an empty string, which is also the answer for a null
 * palette.
 */
package com.lantanex.app.lanlan.modules;

import androidx.palette.graphics.Palette;

import com.facebook.react.bridge.Promise;

class PaletteResultCallback implements Palette.PaletteAsyncListener {
    final ColorGrabber grabber;
    final Promise promise;

    PaletteResultCallback(final ColorGrabber grabber, final Promise promise) {
        this.grabber = grabber;
        this.promise = promise;
    }

    @Override
    public void onGenerated(Palette palette) {
        if (palette == null) {
            this.promise.resolve("");
            return;
        }

        // The vibrant swatch is preferred; the light vibrant one is used only when there is none.
        final Palette.Swatch swatch = palette.getVibrantSwatch();
        final Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
        if (swatch != null) {
            // %08x gives eight hex digits of the ARGB int, negative values included, and
            // substring(2) drops the alpha: 0xFF3366CC becomes ff3366cc, then #3366cc.
            this.promise.resolve("#" + String.format("%08x", swatch.getRgb()).substring(2));
        } else if (lightVibrantSwatch != null) {
            this.promise.resolve("#" + String.format("%08x", lightVibrantSwatch.getRgb()).substring(2));
        } else {
            this.promise.resolve("");
        }
    }
}
