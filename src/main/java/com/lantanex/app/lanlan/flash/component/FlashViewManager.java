/*
 * Exposes FlashView to React Native as RCTFlashView, with the same props, commands and events as
 * the surface manager except onTop. Setters convert JS values and store them on the view.
 * onAfterUpdateTransaction then calls applyProps, so each prop batch triggers a load and play, or
 * a download. Dropping a view stops and releases its player and removes its pending download
 * listener.
 */
package com.lantanex.app.lanlan.flash.component;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.Map;

public class FlashViewManager extends SimpleViewManager<FlashView> {
    protected static final String REACT_CLASS = "RCTFlashView";
    private static final String RELOAD_CMD_NAME = "reload";
    private static final int RELOAD_CMD_ID = 1;
    private static final String PLAY_CMD_NAME = "play";
    private static final int PLAY_CMD_ID = 2;

    @Override
    protected void onAfterUpdateTransaction(FlashView mFlashPlayerView) {
        super.onAfterUpdateTransaction(mFlashPlayerView);
        // Props are applied as a batch, so flashFiles and allAnims set together produce one load
        // rather than one per prop.
        mFlashPlayerView.applyProps();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.<String, Integer>builder()
                .put(RELOAD_CMD_NAME, RELOAD_CMD_ID)
                .put(PLAY_CMD_NAME, PLAY_CMD_ID)
                .build();
    }

    /**
     * reload loads the files again (downloading them when missing) and plays; play replays what is
     * loaded.
     */
    @Override
    public void receiveCommand(FlashView mFlashPlayerView, int commandId, ReadableArray args) {
        if (commandId == RELOAD_CMD_ID) {
            mFlashPlayerView.applyProps();
        } else if (commandId == PLAY_CMD_ID) {
            // Plays the stored allAnims names, kept in flashNames, directly on the player without
            // loading; the args array is not read.
            mFlashPlayerView.player.play(mFlashPlayerView.flashNames, mFlashPlayerView.loopTimes, mFlashPlayerView.fromIndex, mFlashPlayerView.toIndex);
        }
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        // Keys must equal the event names FlashEventSender and ViewLoadRunnable send; each value
        // names the JS prop that receives that event.
        builder.put("STOP", MapBuilder.of("registrationName", "onEnded"));
        builder.put("START", MapBuilder.of("registrationName", "onStarted"));
        builder.put("ONELOOPEND",MapBuilder.of("registrationName","onLoopEnded"));
        builder.put("MARK", MapBuilder.of("registrationName", "onFlashEvent"));
        return builder.build();
    }

    @ReactProp( name = "replaceTexture")
    public void replaceFrameTexture(FlashView mFlashPlayerView, ReadableArray textureReplacements) {
        // Only stored here; the array is applied on the next successful load, and once per array
        // instance.
        mFlashPlayerView.setReplaceTextures(textureReplacements);
    }

    @ReactProp( name = "allAnims")
    public void setAnimName(FlashView mFlashPlayerView, ReadableArray data) {
        // Passed to setAnimName, which keeps these names in flashNames for play.
        ArrayList<String> list = new ArrayList<>();
        int len = data.size();
        for (int i = 0; i < len; i++) {
            list.add(data.getString(i));
        }
        mFlashPlayerView.setAnimName(list);
    }

    @ReactProp( name = "extraMap")
    public void setExtraData(FlashView mFlashPlayerView, ReadableMap data) {
    }

    @ReactProp( name = "extraScale")
    public void setExtraScale(FlashView mFlashPlayerView, ReadableArray data) {
        try {
            float[] x_data = new float[data.size()];
            float[] y_data = new float[data.size()];
            for (int i = 0, len = data.size(); i < len; i++) {
                // Each element needs x and y: for example, [{x:1.5, y:2}] yields x_data [1.5] and
                // y_data [2.0]. Any failure is swallowed, and the previous factors stay in place.
                x_data[i] = (float) data.getMap(i).getDouble("x");
                y_data[i] = (float) data.getMap(i).getDouble("y");
            }
            mFlashPlayerView.setScaleFactors(x_data, y_data);
        } catch (Exception e) {

        }
    }

    @ReactProp( name = "flashDir")
    public void setFlashDir(FlashView mFlashPlayerView, String data) {
        mFlashPlayerView.setFlashDir(data);
    }

    @ReactProp(name = "flashFiles")
    public void setFlashName(FlashView mFlashPlayerView, ReadableArray flashNames) {
        // Passed to setFlashName, which keeps them in animNames and may unregister a pending
        // download for the old first name.
        ArrayList<String> list = new ArrayList<>();
        int len = flashNames.size();
        for (int i = 0; i < len; i++) {
            list.add(flashNames.getString(i));
        }
        mFlashPlayerView.setFlashName(list);
    }

    @ReactProp(name = "url")
    public void setFlashZipUrl(FlashView mFlashPlayerView, String data) {
        mFlashPlayerView.setFlashZipUrl(data);
    }

    @ReactProp(name = "fromIndex", defaultInt = 0)
    public void setFromIndex(FlashView mFlashPlayerView, int data) {
        mFlashPlayerView.setFromIndex(data);
    }

    @ReactProp( name = "loopTimes", defaultInt = 1)
    public void setLoopTimes(FlashView mFlashPlayerView, int data) {
        mFlashPlayerView.setLoopTimes(data);
        // A loop count of 3, or any value other than 1, selects cache mode 1; the default of 1
        // selects mode 0.
        if(data!=1){
            mFlashPlayerView.setCacheImageMode(1);
        }else{
            mFlashPlayerView.setCacheImageMode(0);
        }
    }

    @ReactProp( name = "toIndex", defaultInt = -1)
    public void setToIndex(FlashView mFlashPlayerView, int data) {
        mFlashPlayerView.setToIndex(data);
    }

    @ReactProp(name = "stopWith", defaultInt = -1)
    public void stopWithIndex(FlashView mFlashPlayerView, int data) {
        // Passed straight to the player; -1 is sent when JS clears the prop.
        mFlashPlayerView.stopAt(data);
    }

    @Override
    public FlashView createViewInstance(ThemedReactContext themedReactContext) {
        return new FlashView(themedReactContext);
    }

    @Override
    public void onDropViewInstance(FlashView mFlashPlayerView) {
        super.onDropViewInstance(mFlashPlayerView);
        // Releases the player and the pending download listener now, rather than waiting for host
        // destroy.
        mFlashPlayerView.onHostDestroy();
        ((ThemedReactContext)mFlashPlayerView.getContext()).removeLifecycleEventListener(mFlashPlayerView);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
