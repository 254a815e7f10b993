/*
 * React Native host view that wraps a vertical RecyclerView showing message rows.
 * SQListViewManager creates it and forwards props and commands, which this class passes on to
 * SQListViewAdapter or the RecyclerView. Rows are found by their uKey through the adapter's
 * getItemId. Taps and long presses come back from row views through the adapter and go to
 * JavaScript as onItemClick and onItemLongClick events addressed by this view's React tag. Scrolls
 * and item changes end in requestLayout, which also queues a manual measure and layout pass.
 */
package com.lantanex.app.lanlan.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lantanex.app.lanlan.listview.widget.ItemEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SQListView extends FrameLayout implements ItemEventListener {
    RecyclerView recyclerView;
    SQListViewAdapter adapter;
    private final Runnable requestLayoutRunnable = new LayoutRunnable(this);
    public SQListView(@NonNull Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Stacking from the end anchors rows to the bottom edge, so a short list sits at the
        // bottom and new rows appear there.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SQListViewAdapter(context,recyclerView);
        adapter.setItemClickListener(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // Sends onScorllToEnd to JavaScript whenever a scroll leaves the list at its bottom.
        recyclerView.addOnScrollListener(new ScrollEndListener());

        addView(recyclerView);
    }
    public void addItem(Object item){
        adapter.addItem(item);
    }
    public boolean isScrollEnd(){
        // True when no further downward scroll is possible, which includes content that fits
        // without scrolling.
        return !recyclerView.canScrollVertically(1);
    }
    public void scrollToEnd(){
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Targets the last row; Integer.MIN_VALUE is LinearLayoutManager's marker for no explicit
        // offset. The following requestLayout also posts LayoutRunnable, whose measure and layout
        // pass applies the pending scroll.
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount()-1, Integer.MIN_VALUE);
        requestLayout();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        post(requestLayoutRunnable);
    }

    public void setCacheSize(int size){
        adapter.setCacheSize(size);
    }
    public void setDatas(ArrayList<Object> datas){
        adapter.setDatas(datas);
    }
    public void setFadingEdgeLength(int length){
        recyclerView.setFadingEdgeLength(length);
    }
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled){
        recyclerView.setHorizontalFadingEdgeEnabled(horizontalFadingEdgeEnabled);
    }
    /**
     * Turning animation off sets all four durations to zero and keeps the animator; on uses 250 ms
     * for moves and changes and 120 ms for adds and removes.
     */
    public void setItemAnimate(boolean itemAnimate){
        if (itemAnimate){
            recyclerView.getItemAnimator().setMoveDuration(250);
            recyclerView.getItemAnimator().setChangeDuration(250);
            recyclerView.getItemAnimator().setAddDuration(120);
            recyclerView.getItemAnimator().setRemoveDuration(120);
        }else{
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
        }
    }
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled){
        recyclerView.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
    }


    /**
     * isBottom is true while more content lies below. If the list was already at its end, the
     * append trims old rows down to the cache limit and scrolls to the new last row; if the user
     * has scrolled up, rows are appended with no trimming and no scroll.
     */
    public void addData(ReadableArray datas) {
        boolean isBottom = recyclerView.canScrollVertically(1);
        adapter.appendData(datas,!isBottom);
        if (!isBottom) {
            scrollToEnd();
        }
    }

    /**
     * Linear search comparing each position's id with uKey; the first match is brought into view,
     * and an unknown uKey does nothing.
     */
    public void scrollToItem(int uKey) {
        for (int i = 0, count = adapter.getItemCount(); i < count; i++) {
            long value = adapter.getItemId(i);
            if (value == uKey) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(i, Integer.MIN_VALUE);
                requestLayout();
                break;
            }
        }
    }

    /**
     * Removes only the first row whose id equals uKey; nothing happens when none matches.
     */
    public void deleteItem(int uKey){
        for (int i = 0, count = adapter.getItemCount(); i < count; i++) {
            long value = adapter.getItemId(i);
            if (value == uKey) {
                adapter.removeItem(i);
                break;
            }
        }

    }



    /**
     * Sends {type, data} to this view's React tag; data is a copy of the row map when it is a
     * ReadableMap and an empty map otherwise. Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(View view, int type, Object data) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("type",type);

        WritableMap writableMapData = Arguments.createMap();

        if (data instanceof ReadableMap){
            ReadableMap readableMap = (ReadableMap) data;
            writableMapData.merge(readableMap);
        }

        writableMap.putMap("data",writableMapData);

        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                getId(),
                "onItemLongClick",
                writableMap);
        return true;
    }

    public void clearData() {
        adapter.clear();
    }

    /**
     * Holds the view weakly so a queued post does not keep a detached list alive.
     */
    private static class LayoutRunnable implements Runnable {
        private WeakReference<View> viewRef;

        public LayoutRunnable(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view == null) {
                // 如果视图已经被垃圾收集，则不执行操作
                return;
            }

            try {
                // Builds EXACTLY specs from the current width and height and lays out at the same
                // bounds, so the size stays the same while children get a fresh layout; any
                // exception is swallowed.
                int widthSpec = MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(view.getHeight(), MeasureSpec.EXACTLY);
                view.measure(widthSpec, heightSpec);
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }catch (Exception e){

            }

        }
    }

    /**
     * Same payload as onItemLongClick, sent as onItemClick.
     */
    @Override
    public void onItemClick(View view, int type, Object data) {
            ReactContext reactContext = (ReactContext) getContext();
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("type",type);

            WritableMap writableMapData = Arguments.createMap();

            if (data instanceof ReadableMap){
                ReadableMap readableMap = (ReadableMap) data;
                writableMapData.merge(readableMap);
            }

            writableMap.putMap("data",writableMapData);
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    getId(),
                    "onItemClick",
                    writableMap);
    }
}
