/*
 * Turns player callbacks into React Native direct events for one view. Each send method builds a
 * WritableMap, converting milliseconds to seconds where a time is carried, and sendEvent
 * dispatches it under the id set by setViewId. MediaPlayerManager exports EVENT_NAMES, so these
 * names are the JS prop names.
 */
package com.lantanex.app.lanlan.mediaplayer;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoEventEmitter {
    /**
     * Source-retention marker with no members, used only to tag eventName parameters; it is
     * discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EventTypeMarker {
    }

    private static final String EVENT_LOAD = "onVideoLoad";
    private static final String EVENT_ERROR = "onVideoError";
    private static final String EVENT_PROGRESS = "onVideoProgress";
    private static final String EVENT_END = "onVideoEnd";


    private static final String KEY_DURATION = "duration";
    private static final String KEY_CURRENT_TIME = "currentTime";

    private static final String KEY_ERROR = "error";
    private static final String KEY_ERROR_STRING = "errorString";
    private static final String KEY_ERROR_EXCEPTION = "errorException";


    /**
     * Any name sent by sendEvent must appear here, because MediaPlayerManager registers only these
     * names.
     */
    static final String[] EVENT_NAMES = new String[]{
            EVENT_LOAD,
            EVENT_ERROR,
            EVENT_PROGRESS,
            EVENT_END,
    };

    private final RCTEventEmitter eventEmitter;
    private int viewId = View.NO_ID;

    public VideoEventEmitter(ReactContext reactContext) {
        this.eventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
    }

    void setViewId(int viewId) {
        this.viewId = viewId;
    }

    void sendProgress(double currentTime) {
        WritableMap event = Arguments.createMap();
        // Example: 1500 ms of playback is sent as currentTime 1.5.
        event.putDouble(KEY_CURRENT_TIME, currentTime / 1000.0);
        sendEvent(EVENT_PROGRESS, event);
    }

    void sendLoad(double duration) {
        WritableMap event = Arguments.createMap();
        event.putDouble(KEY_DURATION, duration / 1000.0);
        sendEvent(EVENT_LOAD, event);
    }

    void sendEnd() {
        sendEvent(EVENT_END, null);
    }

    /**
     * JS receives {error: {errorString: ...}}, where the string is the MediaPlayer what code.
     */
    void sendError(String errorString) {
        WritableMap error = Arguments.createMap();
        error.putString(KEY_ERROR_STRING, errorString);

        WritableMap event = Arguments.createMap();
        event.putMap(KEY_ERROR, error);

        sendEvent(EVENT_ERROR, event);
    }

    /**
     * Sends an event with the name and the specified data.
     *
     * @param eventName the name of the event.
     * @param event     the data.
     */
    private void sendEvent(@EventTypeMarker String eventName, WritableMap event) {
        // Dispatch failures are printed and swallowed, so they do not reach the player callback or
        // handler that called this method.
        try {
            eventEmitter.receiveEvent(viewId, eventName, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
