/*
 * Forwards player events to JavaScript as direct events on the view that created it, tagged with
 * that view's id. The view is held through a weak reference, so a sender kept by the player does
 * not keep a dropped view alive; once the view is collected, events are discarded.
 */
package com.lantanex.app.lanlan.flash.component;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import app.download.FlashEvents;

import java.lang.ref.WeakReference;

public class FlashEventSender implements FlashEvents.EventCallback {
    WeakReference<View> viewRef;
    public FlashEventSender(View view){
        viewRef = new WeakReference<>(view);
    }
    @Override
    public void onEvent(FlashEvents.EventType event, FlashEvents.EventData ani_data) {
        WritableMap retArg = null;
        try {
            if (ani_data != null) {
                retArg = Arguments.createMap();
                retArg.putString("mark", ani_data.mark);
            }
            View v = viewRef.get();
            if(v!=null){
                ReactContext reactContext = (ReactContext)v.getContext();
                // The event name is event.toString(), and it must match a key in the view
                // manager's exported event constants for JS to get it. The payload is null when no
                // event data comes; otherwise it is a map holding only mark. Any exception,
                // including from the context cast, is printed and swallowed.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        v.getId(),
                        event.toString(),
                        retArg
                );
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
