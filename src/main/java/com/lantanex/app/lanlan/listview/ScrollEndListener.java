/*
 * Scroll listener that tells JavaScript when the list reaches its bottom. After each scroll it
 * checks whether the RecyclerView can move further down; if not, it sends an onScorllToEnd event
 * with no payload, addressed by the React tag of the RecyclerView's parent, the SQListView that
 * attached it. State changes are only logged.
 */
package com.lantanex.app.lanlan.listview;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ScrollEndListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        Log.d("RCTSQListView","onScrollStateChanged:"+newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Checked on every scroll callback, so one gesture that stays at the bottom can send
        // several events.
        boolean isBottom = !recyclerView.canScrollVertically(1);
        if (isBottom) {
            int id = ((View) recyclerView.getParent()).getId();
            ReactContext reactContext = (ReactContext) recyclerView.getContext();
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    id,
                    "onScorllToEnd",
                    null);
            Log.d("RCTSQListView","onScorllToEnd");
        }
    }
}
