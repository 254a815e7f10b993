package com.lantanex.app.lanlan.modules;

import com.facebook.react.bridge.Promise;

/**
 * Resolves the chosen swatch colour as "#rrggbb", or "" when there is no palette or neither swatch
 * exists.
 */
class PaletteResultCallback implements c.u.a.e_2.c_2 {
    final ColorGrabber grabber;
    final Promise promise;

    PaletteResultCallback(final ColorGrabber grabber, final Promise promise) {
        this.grabber = grabber;
        this.promise = promise;
    }

    @Override
    public void a(c.u.a.e_2 ColorRecognizer) {
        if (ColorRecognizer == null) {
            this.promise.resolve("");
            return;
        }

        // The swatch from j() is preferred; the one from g() is used only when j() has nothing.
        final c.u.a.e_2.d_2 swatch = ColorRecognizer.j();
        final c.u.a.e_2.d_2 swatchLigatu = ColorRecognizer.g();
        if (swatch != null) {
            // %08x prints the ARGB int as eight hex digits and substring(2) drops the alpha byte.
            // For example, 0xff3366cc becomes "#3366cc".
            this.promise.resolve("#" + String.format("%08x", swatch.d()).substring(2));
        } else if (swatchLigatu != null) {
            this.promise.resolve("#" + String.format("%08x", swatchLigatu.d()).substring(2));
        } else {
            this.promise.resolve("");
        }
    }
}
