/*
 * React Native view built on a surface-based flash player. Setters only store props. applyProps,
 * which the manager calls after each prop batch and on reload, loads the flashNames files from
 * flashDir and plays animNames. If loading fails and a zip URL is set, it downloads the archive,
 * and a SurfaceDownloadCallback retries the load on completion. Player events go to JS through a
 * FlashEventSender, and host destroy stops and releases the player.
 */
package com.lantanex.app.lanlan.flash.component;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import app.download.DownloadManager;
import app.download.FlashAnimSurfaceView;

public class FlashSurfaceView extends FlashAnimSurfaceView implements FlashPlayerView {

    private FlashEventSender eventSender;
    private String zipUrl = null;
    ThemedReactContext reactContext;
    public FlashSurfaceView(ThemedReactContext context) {
        super(context);
        reactContext = context;
        // Registering lets onHostDestroy release the player when the host goes away; onHostDestroy
        // unregisters the listener itself.
        reactContext.addLifecycleEventListener(this);
        eventSender = new FlashEventSender(this);
        setEventCallback(eventSender);
    }

    final void applyTextureReplacements() {
        if (this.textureReplacements == null) {
            return;
        }
        // Compared by identity, so a given replacement array is applied once. Only a new array
        // from a later prop update is applied again, which keeps repeated applyProps calls from
        // replacing textures twice.
        if (this.appliedTextures == this.textureReplacements) {
            return;
        }
        this.appliedTextures = this.textureReplacements;
        int len = this.textureReplacements.size();
        for (int i = 0; i < len; i++) {
            // Each entry must supply anim, from, to, oldTex and newTex; the values are passed on
            // unchanged.
            ReadableMap replaceItem = this.textureReplacements.getMap(i);
            replaceTexture(replaceItem.getString("anim"),
                    replaceItem.getInt("from"),
                    replaceItem.getInt("to"),
                    replaceItem.getString("oldTex"),
                    replaceItem.getString("newTex"));
        }
    }

    @Override
    public void onHostDestroy() {
        Log.d("FlashView", "RCTFlashView-onHostDestroy");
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
    public void setFlashZipUrl(String url) {
        this.zipUrl = url;
    }

    private ReadableArray textureReplacements;
    private ReadableArray appliedTextures;
    @Override
    public void setReplaceTextures(ReadableArray textureReplacements) {
        this.textureReplacements = textureReplacements;
    }

    @Override
    public void applyProps() {
        Log.d("FlashView", "RCTFlashView-reactPropSetup");
        // Loading needs only flashNames; playing or downloading also needs animNames.
        if (this.flashNames.size() > 0) {
            Boolean canPlay = load(this.flashNames,this.flashDir,this.timeoutMs);
            if (this.animNames.size() > 0 ) {
                if (canPlay) {
                    applyTextureReplacements();
                    play(this.animNames, this.loopTimes, this.fromIndex, this.toIndex);
                } else {
                    if (zipUrl != null) {
                        DownloadManager manager = new DownloadManager(getContext());
                        manager.setSaveDir(this.flashDir);
                        // The archive is saved under flashDir and keyed by the first file name.
                        // Each failed applyProps with a URL starts a new download through a fresh
                        // DownloadManager.
                        manager.download(zipUrl, this.flashNames.get(0), false, new SurfaceDownloadCallback(this));
                    }
                }
            }
        }
    }
}
