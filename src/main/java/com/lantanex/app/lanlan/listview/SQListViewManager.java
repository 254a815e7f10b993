/*
 * View manager that registers SQListView with React Native as RCTSQListView. It creates the view,
 * maps the cacheSize, data, fadingEdgeLength and requiresFadingEdge props to view setters,
 * declares the direct events the view and its scroll listener send, and routes numeric commands
 * from JavaScript to SQListView methods. Command names resolve to ids through getCommandsMap and
 * receiveCommand switches on those ids, so both tables must change together when a command is
 * added.
 */
package com.lantanex.app.lanlan.listview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.Map;

public class SQListViewManager extends SimpleViewManager<SQListView> {
    protected static final String REACT_CLASS = "RCTSQListView";
    private ReactApplicationContext mContext;
    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }
    public SQListViewManager(ReactApplicationContext context) {
        mContext = context;
    }

    private static final String ADD_DATA = "addData";
    private static final int ADD_DATA_ID = 1;


    private static final String SCROLL_TO_END = "scrollToEnd";
    private static final int SCROLL_TO_END_ID = 2;

    private static final String SCROLL_TO_ITEM = "scrollTo";
    private static final int SCROLL_TO_ITEM_ID = 3;

    private static final String CLEAR_DATA = "clearData";
    private static final int CLEAR_DATA_ID = 4;

    private static final String DEL_DATA = "deleteData";
    private static final int DEL_DATA_ID = 5;

    private static final String IS_SCROLL_END = "isScrollEnd";
    private static final int IS_SCROLL_END_ID = 6;

    private static final String SET_ITEM_ANIMATE = "setItemAnimate";
    private static final int SET_ITEM_ANIMATE_ID = 7;

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // JavaScript looks up a command name here and sends the matching id to receiveCommand.
        return MapBuilder.<String, Integer>builder()
                .put(ADD_DATA, ADD_DATA_ID)
                .put(SCROLL_TO_END, SCROLL_TO_END_ID)
                .put(SCROLL_TO_ITEM, SCROLL_TO_ITEM_ID)
                .put(CLEAR_DATA, CLEAR_DATA_ID)
                .put(DEL_DATA, DEL_DATA_ID)
                .put(IS_SCROLL_END, IS_SCROLL_END_ID)
                .put(SET_ITEM_ANIMATE, SET_ITEM_ANIMATE_ID)
                .build();
    }
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each name must equal the string passed to receiveEvent, including onScorllToEnd as
        // spelled in ScrollEndListener.
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put("onItemClick",MapBuilder.of("registrationName", "onItemClick"));
        builder.put("onItemLongClick", MapBuilder.of("registrationName", "onItemLongClick"));
        builder.put("onScorllToEnd", MapBuilder.of("registrationName", "onScorllToEnd"));
        builder.put("onScrollToEndCallback", MapBuilder.of("registrationName", "onScrollToEndCallback"));
        return builder.build();
    }
    @ReactProp(name = "cacheSize")
    public void setCacheSize(SQListView view, int size) {
        view.setCacheSize(size);
    }
    @ReactProp(name = "data")
    public void setDatas(SQListView view, ReadableArray datas) {
        // A null array gives an empty list; the maps go into a new list that replaces the
        // adapter's shared data.
        ArrayList<Object> objects = new ArrayList<Object>();

        for (int i = 0 ,len=datas == null ? 0 : datas.size(); i < len;i++){
            ReadableMap readableMap = datas.getMap(i);
            objects.add(readableMap);
        }

        view.setDatas(objects);
    }
    @ReactProp(name = "fadingEdgeLength",defaultInt = 50)
    public void setVerticalFadingEdgeEnabled(SQListView view, int length) {
        view.setFadingEdgeLength(length);
    }
    @ReactProp(name = "requiresFadingEdge")
    public void setVerticalFadingEdgeEnabled(SQListView view, String fadingEdge) {
        // Only the exact strings vertical and horizontal enable an edge; any other value, null
        // included, turns both off.
        if("vertical".equals(fadingEdge)){
            view.setVerticalFadingEdgeEnabled(true);
            view.setHorizontalFadingEdgeEnabled(false);
        }else if("horizontal".equals(fadingEdge)){
            view.setHorizontalFadingEdgeEnabled(true);
            view.setVerticalFadingEdgeEnabled(false);
        }else{
            view.setHorizontalFadingEdgeEnabled(false);
            view.setVerticalFadingEdgeEnabled(false);
        }


    }
    @Override
    public SQListView createViewInstance(@NonNull ThemedReactContext reactContext) {
        SQListView sqListView = new SQListView(reactContext);
        return sqListView;
    }
    @Override
    public void receiveCommand(@NonNull SQListView root, int commandId, @Nullable ReadableArray args) {
        switch (commandId){
            case ADD_DATA_ID:
                root.addData(args.getArray(0));
                break;
            case SCROLL_TO_END_ID:
                root.scrollToEnd();
                break;
            case SCROLL_TO_ITEM_ID:
                root.scrollToItem(args.getInt(0));
                break;
            case CLEAR_DATA_ID:
                root.clearData();
                break;
            case DEL_DATA_ID:
                root.deleteItem(args.getInt(0));
                break;
            case IS_SCROLL_END_ID:
                // Commands return nothing, so the answer goes back as an onScrollToEndCallback
                // event carrying {ret: boolean}.
                boolean b = root.isScrollEnd();
                WritableMap writableMap = Arguments.createMap();
                writableMap.putBoolean("ret",b);

                ReactContext reactContext = (ReactContext) root.getContext();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        root.getId(),
                        "onScrollToEndCallback",
                        writableMap);
                break;

            case SET_ITEM_ANIMATE_ID:
                root.setItemAnimate(args.getBoolean(0));
                break;
            default:break;

        }
    }
}
