/*
 * Shows a flash animation inside a React Native view and handles its props and host lifecycle. The
 * constructor registers the view for host lifecycle events and sets a FlashEventSender as the
 * player's event callback. The setters only store the zip URL and the texture replacement list.
 * Nothing takes effect until applyProps runs: it loads the named flash, and if the config is found
 * it applies texture replacements and plays; otherwise it downloads the zip into flashDir when a
 * URL is set. On host destroy the view unregisters, then stops and releases the player.
 */
package com.lantanex.app.lanlan.flash.component;

import android.util.Log;

import app.download.DownloadManager;
import app.flash.player.FlashAnimView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

public class FlashView2 extends FlashAnimView implements FlashPlayerView {
    private FlashEventSender eventCallback;
    private ReadableArray animations;
    private ReadableArray appliedAnimations;
    private String flashZipUrl = null;
    ThemedReactContext reactContext;
    public FlashView2(ThemedReactContext context) {
        super(context);
        reactContext = context;
        reactContext.addLifecycleEventListener(this);
        eventCallback = new FlashEventSender(this);
        setEventCallback(eventCallback);
    }

    final void applyAnimations() {
        // Each texture replacement list is applied only once
        if(animations == null) return;
        // Compares by reference, so only the same array instance is skipped; a newly set array is
        // applied again even if its contents match.
        if(appliedAnimations == animations) return;
        appliedAnimations = animations;

        int length = animations.size();
        for (int i = 0; i < length; i++) {
            ReadableMap item = animations.getMap(i);
            replaceTexture(item.getString("anim"),
                    item.getInt("from"),
                    item.getInt("to"),
                    item.getString("oldTex"),
                    item.getString("newTex"));
        }
    }

    @Override
    public void onHostDestroy() {
        Log.d("FlashView", "RCTFlashView-onHostDestroy");

        // Unregisters first so that the released view gets no more lifecycle callbacks.
        reactContext.removeLifecycleEventListener(this);

        stop();
        release();
    }

    @Override
    public void onHostPause() {
        Log.d("FlashView", "RCTFlashView-onHostPause");
    }

    @Override
    public void onHostResume() {
        Log.d("FlashView", "RCTFlashView-onHostResume");
    }

    @Override
    public void setFlashZipUrl(String flashZipUrl){
        this.flashZipUrl = flashZipUrl;
    }
    @Override
    public void setReplaceTextures(ReadableArray animations) {
        this.animations = animations;
    }

    @Override
    public void applyProps() {
        Log.d("FlashView", "RCTFlashView-reactPropSetup");

        // With no flash names nothing loads; with flash names but no animation names the flash is
        // loaded and nothing plays or downloads.
        if (flashNames.size() > 0) {
            Boolean configFoundFlag = loadFlash(flashNames, flashDir, loadOption);
            if (animationNames.size() > 0) {
                if (configFoundFlag) {
                    applyAnimations();
                    playAnimations(animationNames, playOption, playCount, playInterval);
                } else {
                    // Without a URL a missing config is left as is, and nothing plays and no error
                    // is raised.
                    if(this.flashZipUrl != null){
                        DownloadManager downloadManager = new DownloadManager(getContext());
                        downloadManager.setSaveDir(flashDir);
                        // The zip is saved under the first flash name only, into the same flashDir
                        // that loadFlash reads.
                        downloadManager.download(flashZipUrl,  flashNames.get(0), false, new FlashDownloadCallback(this));
                    }
                }
            }
        }
    }
}
