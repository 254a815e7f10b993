/*
 * A FlashPlayer that is also a React Native view: it follows host lifecycle, takes a zip URL and
 * texture replacements, and applies its props together.
 */
package com.lantanex.app.lanlan.flash.component;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;

public interface FlashPlayerView extends FlashPlayer, LifecycleEventListener {
    void applyProps();

    @Override
    void onHostDestroy();

    void setFlashZipUrl(String url);

    void setReplaceTextures(ReadableArray textureReplacements);
}
