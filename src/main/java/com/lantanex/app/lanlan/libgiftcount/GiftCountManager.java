/*
 * Exposes GiftCountAnimatedView to React Native under the name GiftCountView. It maps JavaScript
 * props onto the view's setters and turns two named commands into calls on the view. It also
 * declares which native events bubble to which JavaScript handler props, and it releases the
 * view's channels when React Native drops the view.
 */
package com.lantanex.app.lanlan.libgiftcount;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.lantanex.app.lanlan.libgiftcount.entity.GiftInfo;

import java.util.Map;

public class GiftCountManager extends ViewGroupManager<GiftCountAnimatedView> {

    protected static final String REACT_CLASS = "GiftCountView";
    private String TAG = "GiftCountManager";


    private static final String START_GIFT_COUNT_ANIMATED_NAME = "startGiftCountAnimated";
    /**
     * These ids are the values of getCommandsMap, and receiveCommand switches on the same
     * constants, so each name and id must stay paired.
     */
    private static final int START_GIFT_COUNT_ANIMATED_ID = 1;
    private static final String REQUEST_LAYOUT_NAME = "requestLayout";
    private static final int REQUEST_LAYOUT_ID = 2;


    @Override
    public Map<String,Integer> getCommandsMap() {
        return MapBuilder.<String,Integer>builder()
            .put(START_GIFT_COUNT_ANIMATED_NAME, START_GIFT_COUNT_ANIMATED_ID)
            .put(REQUEST_LAYOUT_NAME,REQUEST_LAYOUT_ID)
            .build();
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Each key is an event name the view emits; the nested bubbled name is the prop that
        // JavaScript handlers are registered under, so CountAnimatedEnd reaches
        // onCountAnimatedEnd.
        return MapBuilder.builder()
            .put(
                "CountAnimatedEnd",
                MapBuilder.of(
                    "phasedRegistrationNames",
                    MapBuilder.of("bubbled", "onCountAnimatedEnd")))
            .put(
                "addWaitList",
                MapBuilder.of(
                    "phasedRegistrationNames",
                    MapBuilder.of("bubbled", "onAddWaitList")))
            .put(
                "clickGiftCount",
                MapBuilder.of(
                    "phasedRegistrationNames",
                    MapBuilder.of("bubbled", "onClickGiftCount")))
            .put(
                "countCallBack",
                MapBuilder.of(
                    "phasedRegistrationNames",
                    MapBuilder.of("bubbled", "onCountCallBack")))
            .build();
    }


    @ReactProp(name = "giftTimeOut")
    public void setGiftTimeOut(GiftCountAnimatedView view, int giftTimeOut) {
        view.setGiftTimeOut(giftTimeOut);
    }



    @ReactProp(name = "needCountCallBack")
    public void setNeedCountCallBack(GiftCountAnimatedView view, boolean need){
        view.setNeedCountCallBack(need);
    }

    @Override
    @NonNull
    protected GiftCountAnimatedView createViewInstance(@NonNull ThemedReactContext reactContext) {
        Log.v(TAG,"createViewInstance");
        GiftCountAnimatedView giftCountAnimatedView = new GiftCountAnimatedView(reactContext);
        return giftCountAnimatedView;
    }

    @Override
    public void onDropViewInstance(GiftCountAnimatedView view) {
        Log.d("GiftCountManager","GiftCountManager-onDropViewInstance");
        // The base class cleanup runs before the view's two channels are released.
        super.onDropViewInstance(view);
        view.release();
    }

    @Override
    public void receiveCommand(GiftCountAnimatedView view, int commandId, @Nullable ReadableArray args) {
        switch (commandId){
            case START_GIFT_COUNT_ANIMATED_ID: {
                // The first argument must be the gift as a string; an empty argument list or a
                // null string is ignored without an error.
                if(args.size()<1){
                    break;
                }
                if(args.getString(0)==null){
                    break;
                }
                // A GiftInfo is built from the string on every command, so each call hands
                // handleGift a new object.
                GiftInfo giftInfo = new GiftInfo(args.getString(0));
                view.handleGift(giftInfo);
                break;
            }
            case REQUEST_LAYOUT_ID:{
                Log.v(TAG,"requestLayout");
                // This goes through the view's requestLayout override, which also posts a measure
                // and layout pass.
                view.requestLayout();
                break;
            }

        }
    }



    @NonNull
    @Override
    public String getName() {
        // JavaScript uses this name to find the native component.
        return REACT_CLASS;
    }




}
