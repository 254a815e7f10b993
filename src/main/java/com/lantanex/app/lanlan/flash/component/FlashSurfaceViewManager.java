/*
 * Exposes FlashSurfaceView to React Native under the name RCTFlashSurfaceView. Each @ReactProp
 * setter converts the JS value to Java types and stores it on the view without playing. After
 * every prop batch, onAfterUpdateTransaction calls applyProps, which loads and plays or starts a
 * download. JS can also send reload and play commands, and four native event names are mapped to
 * JS callback props. Dropping a view stops and releases its player.
 */
package com.lantanex.app.lanlan.flash.component;

import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.Map;

public class FlashSurfaceViewManager extends SimpleViewManager<FlashSurfaceView> {
    /**
     * Name that JS uses to look up this native component.
     */
    protected static final String REACT_CLASS = "RCTFlashSurfaceView";
    private static final String RELOAD_CMD_NAME = "reload";
    private static final int RELOAD_CMD_ID = 1;
    private static final String PLAY_CMD_NAME = "play";
    private static final int PLAY_CMD_ID = 2;

    @Override
    protected void onAfterUpdateTransaction(FlashSurfaceView mFlashPlayerView) {
        super.onAfterUpdateTransaction(mFlashPlayerView);
        // Running after the batch means every prop set in one update is in place before a load or
        // download starts.
        mFlashPlayerView.applyProps();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // JS sends commands by these names, and React Native passes the matching ids to
        // receiveCommand.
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
    public void receiveCommand(FlashSurfaceView mFlashPlayerView, int commandId, ReadableArray args) {
        if (commandId == RELOAD_CMD_ID) {
            mFlashPlayerView.applyProps();
        } else if (commandId == PLAY_CMD_ID) {
            // Plays with the stored settings without loading first; the args array is not read.
            mFlashPlayerView.play(mFlashPlayerView.animNames, mFlashPlayerView.loopTimes, mFlashPlayerView.fromIndex, mFlashPlayerView.toIndex);
        }
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        // Keys must equal the event names the view emits, and values name the JS prop that
        // receives each one; for example, a STOP event reaches onEnded.
        builder.put("STOP", MapBuilder.of("registrationName", "onEnded"));
        builder.put("START", MapBuilder.of("registrationName", "onStarted"));
        builder.put("ONELOOPEND",MapBuilder.of("registrationName","onLoopEnded"));
        builder.put("MARK", MapBuilder.of("registrationName", "onFlashEvent"));
        return builder.build();
    }

    @ReactProp( name = "replaceTexture")
    public void replaceFrameTexture(FlashSurfaceView mFlashPlayerView, ReadableArray textureReplacements) {
        // Only stored here; the replacements are applied when a load in applyProps or after a
        // download succeeds.
        mFlashPlayerView.setReplaceTextures(textureReplacements);
    }

    @ReactProp( name = "allAnims")
    public void setAnimName(FlashSurfaceView mFlashPlayerView, ReadableArray data) {
        // Copies the JS array into a Java ArrayList, keeping its order.
        ArrayList<String> list = new ArrayList<>();
        int len = data.size();
        for (int i = 0; i < len; i++) {
            list.add(data.getString(i));
        }
        mFlashPlayerView.setAnimName(list);
    }

    @ReactProp( name = "extraMap")
    public void setExtraData(FlashSurfaceView mFlashPlayerView, ReadableMap data) {
    }

    @ReactProp( name = "extraScale")
    public void setExtraScale(FlashSurfaceView mFlashPlayerView, ReadableArray data) {
        try {
            // Each element is a map with x and y: for example, [{x:1.5, y:2}] gives x_data [1.5]
            // and y_data [2.0]. Any bad entry or a null array aborts the whole update, and the
            // earlier factors stay in place.
            float[] x_data = new float[data.size()];
            float[] y_data = new float[data.size()];
            for (int i = 0, len = data.size(); i < len; i++) {
                x_data[i] = (float) data.getMap(i).getDouble("x");
                y_data[i] = (float) data.getMap(i).getDouble("y");
            }
            mFlashPlayerView.setScaleFactors(x_data, y_data);
        } catch (Exception e) {

        }
    }

    @ReactProp( name = "flashDir")
    public void setFlashDir(FlashSurfaceView mFlashPlayerView, String data) {
        mFlashPlayerView.setFlashDir(data);
    }

    @ReactProp(name = "flashFiles")
    public void setFlashName(FlashSurfaceView mFlashPlayerView, ReadableArray flashNames) {
        // Copies the file names, in order, into a Java list for setFlashName.
        ArrayList<String> list = new ArrayList<>();
        int len = flashNames.size();
        for (int i = 0; i < len; i++) {
            list.add(flashNames.getString(i));
        }
        mFlashPlayerView.setFlashName(list);
    }

    @ReactProp(name = "url")
    public void setFlashZipUrl(FlashSurfaceView mFlashPlayerView, String data) {
        mFlashPlayerView.setFlashZipUrl(data);
    }

    @ReactProp(name = "fromIndex", defaultInt = 0)
    public void setFromIndex(FlashSurfaceView mFlashPlayerView, int data) {
        mFlashPlayerView.setFromIndex(data);
    }

    @ReactProp( name = "loopTimes", defaultInt = 1)
    public void setLoopTimes(FlashSurfaceView mFlashPlayerView, int data) {
        mFlashPlayerView.setLoopTimes(data);
        // Any loop count other than 1 selects cache mode 1, and a single pass selects mode 0. For
        // example, loopTimes 3 gives mode 1, and the default 1 gives mode 0.
        if(data!=1){
            mFlashPlayerView.setCacheImageMode(1);
        }else{
            mFlashPlayerView.setCacheImageMode(0);
        }
    }

    @ReactProp( name = "toIndex", defaultInt = -1)
    public void setToIndex(FlashSurfaceView mFlashPlayerView, int data) {
        mFlashPlayerView.setToIndex(data);
    }

    @ReactProp( name = "onTop", defaultBoolean = true)
    public void setZOrderOnTop(FlashSurfaceView mFlashPlayerView, boolean data) {
        // A SurfaceView's z-order setting is applied when it is attached. So an attached view is
        // removed, updated and re-added at its old index to keep its sibling order, while an
        // unattached one is only updated.
        ViewGroup parent = (ViewGroup) mFlashPlayerView.getParent();
        if (parent != null) {
            int originalIndex = -1;
            for (int i = 0, len = parent.getChildCount(); i < len; i++) {
                if (parent.getChildAt(i) == mFlashPlayerView) {
                    originalIndex = i;
                    break;
                }
            }
            if (originalIndex != -1) {
                parent.removeViewAt(originalIndex);
                mFlashPlayerView.setZOrderOnTop(data);
                parent.addView(mFlashPlayerView, originalIndex);
            }
        } else {
            mFlashPlayerView.setZOrderOnTop(data);
        }
    }

    @ReactProp(name = "stopWith", defaultInt = -1)
    public void stopWithIndex(FlashSurfaceView mFlashPlayerView, int data) {
        // Passes the value straight through; -1 is sent when JS clears the prop.
        mFlashPlayerView.stopAt(data);
    }

    @Override
    public FlashSurfaceView createViewInstance(ThemedReactContext themedReactContext) {
        return new FlashSurfaceView(themedReactContext);
    }

    @Override
    public void onDropViewInstance(FlashSurfaceView mFlashPlayerView) {
        super.onDropViewInstance(mFlashPlayerView);
        // Releases the player now; otherwise a view dropped while the host lives would keep its
        // player until host destroy.
        mFlashPlayerView.onHostDestroy();
        ((ThemedReactContext)mFlashPlayerView.getContext()).removeLifecycleEventListener(mFlashPlayerView);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
