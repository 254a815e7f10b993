/*
 * React Native view that hosts a FlashAnimView filling its frame and drives it from stored props.
 * The flashFiles prop arrives through setFlashName and is kept in animNames, which load and the
 * download key use. The allAnims prop arrives through setAnimName and is kept in flashNames, which
 * play uses. applyProps loads from flashDir and plays. When loading fails and a URL is set, it
 * downloads through one shared DownloadManager and keeps the pending ViewDownloadCallback so the
 * callback can be unregistered when the files change or the host is destroyed.
 */
package com.lantanex.app.lanlan.flash.component;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import app.download.DownloadManager;
import app.download.FlashAnimView;

import java.util.ArrayList;

public class FlashView extends FrameLayout implements FlashPlayerView {
    private FlashEventSender eventSender;
    private FrameLayout.LayoutParams layoutParams ;
    private String zipUrl = null;
    /**
     * Holds the file names from the flashFiles prop; load reads this list, and its first entry
     * keys the download.
     */
    ArrayList<String> animNames = new ArrayList<>();
    /**
     * Directory passed to every load; it also becomes the save directory when the downloader is
     * first created.
     */
    String flashDir = "flashAnims";
    /**
     * Holds the animation names from the allAnims prop; play reads this list.
     */
    ArrayList<String> flashNames = new ArrayList<>();
    /**
     * The defaults match the manager's prop defaults for fromIndex, toIndex and loopTimes;
     * timeoutMs has no prop, so every load receives 750.
     */
    int fromIndex = 0, toIndex = -1,timeoutMs = 750,loopTimes = 1;
    private DownloadManager downloader = null;
    /**
     * Set when a download starts and cleared by ViewDownloadCallback on completion; kept so the
     * listener can be removed from the downloader.
     */
    DownloadManager.DownloadListener downloadCallback = null;


    ThemedReactContext reactContext;
    FlashAnimView player;

    public FlashView(ThemedReactContext context) {
        super(context);
        reactContext = context;
        this.player = new FlashAnimView(context);
        layoutParams  = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The player fills this frame, and onHostResume reuses the same params when it re-adds the
        // player.
        this.addView(this.player,layoutParams);
        reactContext.addLifecycleEventListener(this);
        eventSender = new FlashEventSender(this);
        // Player events reach JS with this FrameLayout's id, which is the id React Native gave the
        // component.
        player.setEventCallback(this.eventSender);
    }



    private ReadableArray appliedTextures;
    @Override
    public void onHostDestroy() {
        Log.d("FlashView", "RCTFlashView-onHostDestroy");
        reactContext.removeLifecycleEventListener(this);
        this.player.stop();
        this.player.release();
        // Removes the pending download listener so a late completion does not load into a released
        // player. The key is the first file name, as in applyProps.
        if(downloader!=null&&downloadCallback!=null&&animNames!=null&&animNames.size()>0){
            downloader.removeListener(animNames.get(0),downloadCallback);
        }
    }

    @Override
    public void onHostPause() {
        Log.d("FlashView", "RCTFlashView-onHostPause");
        // The player is detached on pause and re-added on resume; the parent checks keep each step
        // from running twice.
        if(player.getParent()!=null){
            removeView(player);
        }
    }

    @Override
    public void onHostResume() {
        Log.d("FlashView", "RCTFlashView-onHostResume");
        if(player.getParent()==null) {
            addView(player,layoutParams);
        }
    }

    @Override
    public void setAnimName(ArrayList<String> animNames) {
         // These allAnims names are the ones passed to play.
         this.flashNames = animNames;
    }

    @Override
    public void setCacheImageMode(int cacheImageMode) {
        player.setCacheImageMode(cacheImageMode);
    }

    @Override
    public void setFlashDir(String flashDir) {
        this.flashDir = flashDir;
    }

    @Override
    public void setFlashName(ArrayList<String> flashNames) {
        // When the first file name changes while a download listener exists, the listener is
        // removed from the old name's download so that download's completion does not reload this
        // view. For example, animNames [x] followed by new names [y] removes the listener
        // registered under x.
        if(this.animNames!=null&&flashNames!=null&&animNames.size()>0&&animNames.get(0)!=null&&flashNames.size()>0&&flashNames.get(0)!=null
                &&!this.animNames.get(0).equals(flashNames.get(0))&&downloader!=null&&downloadCallback!=null){
            downloader.removeListener(this.animNames.get(0), downloadCallback);
        }
        this.animNames = flashNames;
    }

    @Override
    public void setFlashZipUrl(String data) {
        this.zipUrl = data;
    }

    @Override
    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    @Override
    public void setLoopTimes(int loopTimes) {
        this.loopTimes = loopTimes;
    }

    @Override
    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }

    @Override
    public void applyProps() {
        Log.d("FlashView", "RCTFlashView-reactPropSetup");
        if (this.animNames.size() > 0) {
            Boolean success = this.player.load(this.animNames, this.flashDir, timeoutMs);
            // Loading needs only file names; playing or downloading also needs animation names in
            // flashNames.
            if (this.flashNames.size() > 0) {
                if (success) {
                    applyTextureReplacements();
                    this.player.play(this.flashNames, loopTimes, this.fromIndex, this.toIndex);
                } else {
                    if (zipUrl != null) {
                        // One downloader per view, created lazily; its save directory is the
                        // flashDir current at creation.
                        if (downloader == null) {
                            downloader = new DownloadManager(getContext());
                            downloader.setSaveDir(this.flashDir);
                        }
                        // Each download gets a fresh callback, which is kept so onHostDestroy and
                        // setFlashName can unregister it.
                        downloadCallback = new ViewDownloadCallback(this);
                        downloader.download(zipUrl, this.animNames.get(0), false, downloadCallback);
                    }
                }
            }
        }
    }

    @Override
    public void setScaleFactors(float[] x_data, float[] y_data) {
        this.player.setScaleFactors(x_data, y_data);
    }

    @Override
    public void stopAt(int data) {
        this.player.stopAt(data);
    }

    private ReadableArray textureReplacements;
    @Override
    public void setReplaceTextures(ReadableArray textureReplacements) {
        this.textureReplacements = textureReplacements;
    }
    final void applyTextureReplacements() {
        if (this.textureReplacements == null) {
            return;
        }
        // Identity check: the same array instance is applied only once, and a new array from a
        // later prop update is applied again.
        if (this.appliedTextures == this.textureReplacements) {
            return;
        }
        this.appliedTextures = this.textureReplacements;
        int len = this.textureReplacements.size();
        for (int i = 0; i < len; i++) {
            ReadableMap replaceItem = this.textureReplacements.getMap(i);
            String anim = replaceItem.getString("anim");
            int frameFrom = replaceItem.getInt("from");
            int frameTo = replaceItem.getInt("to");
            String fromTexName = replaceItem.getString("oldTex");
            String newTexName = replaceItem.getString("newTex");
            // Each entry needs anim, from, to, oldTex and newTex; all are passed unchanged to the
            // player.
            player.replaceTexture(anim,frameFrom,frameTo,fromTexName,newTexName);
        }
    }

}
