/*
 * Bridges a native GiftCountView into React Native. It creates a view per instance and releases it
 * when the view is dropped. It maps the two command names used from JavaScript to numeric IDs and
 * routes those IDs to the view in receiveCommand. It also declares four bubbling events the view
 * can emit, and forwards the giftTimeOut and needCountCallBack props straight to the view.
 */
package com.tormevex.app.client.libgiftcount;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tormevex.app.client.libgiftcount.entity.GiftInfo;

import java.util.Map;

public class GiftCountManager extends ViewGroupManager<GiftCountView> {
    protected static final String REACT_CLASS = "GiftCountView";
    /**
     * Command IDs must stay equal to the values put in getCommandsMap, because receiveCommand
     * switches on the number JavaScript sends back.
     */
    private static final int START_GIFT_COUNT_ANIMATED_ID = 1;
    private static final int REQUEST_LAYOUT_ID = 2;
    private static final String START_GIFT_COUNT_ANIMATED_NAME = "startGiftCountAnimated";
    private static final String REQUEST_LAYOUT_NAME = "requestLayout";

    private String TAG = GiftCountManager.class.getSimpleName();
    @Override
    protected @NonNull
    GiftCountView createViewInstance(@NonNull ThemedReactContext reactContext) {
        Log.v(TAG, "createViewInstance");
        return new GiftCountView(reactContext);
    }

    @Override
    public void onDropViewInstance(GiftCountView view) {
        Log.d("GiftCountManager", "GiftCountManager-onDropViewInstance");
        // The base class cleans up first and the view frees its own resources after; the view must
        // not be used once this returns.
        super.onDropViewInstance(view);
        view.release();
    }

    @Override
    public void receiveCommand(GiftCountView view, int commandId, @Nullable ReadableArray args) {
        // An ID other than 1 or 2 matches no case, so the command is ignored without any log.
        switch (commandId) {
            case START_GIFT_COUNT_ANIMATED_ID: {
                // The first argument is the gift as a JSON string
                if(args.size()<1){
                    return;
                }
                if(args.getString(0)==null){
                    return;
                }
                // The JSON text is wrapped in a GiftInfo, whose getters later read keys such as
                // giftCount or startCount from it.
                view.startGiftCountAnimated(new GiftInfo(args.getString(0)));
                break;
            }
            case REQUEST_LAYOUT_ID: {
                Log.v(TAG, "requestLayout");
                view.requestLayout();
                break;
            }
        }
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // JavaScript dispatches by name, for example "requestLayout", which this map turns into ID
        // 2.
        return MapBuilder.<String, Integer>builder()
                .put(START_GIFT_COUNT_ANIMATED_NAME, START_GIFT_COUNT_ANIMATED_ID)
                .put(REQUEST_LAYOUT_NAME, REQUEST_LAYOUT_ID)
                .build();
    }

    @Override
    public
        @NonNull
    String getName() {
        return REACT_CLASS;
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Each key is the event name the view emits, and the nested value is the JavaScript prop
        // that receives it while bubbling, so "CountAnimatedEnd" arrives at onCountAnimatedEnd.
        return MapBuilder.builder()
                .put("CountAnimatedEnd", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onCountAnimatedEnd")))
                .put("addWaitList", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onAddWaitList")))
                .put("clickGiftCount", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onClickGiftCount")))
                .put("countCallBack", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onCountCallBack")))
                .build();
    }

    /**
     * Both props are passed to the view unchanged; any checking or unit conversion happens in
     * GiftCountView.
     */
    @ReactProp(name = "giftTimeOut")
    public void setGiftTimeOut(GiftCountView view,int giftTimeOut) {
        view.setGiftTimeOut(giftTimeOut);
    }

    @ReactProp(name = "needCountCallBack")
    public void setNeedCountCallBack(GiftCountView view,boolean needCountCallBack) {
        view.setNeedCountCallBack(needCountCallBack);
    }
}
