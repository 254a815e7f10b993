/*
 * Manages the native TCUpvoteView for JavaScript: getCommandsMap maps three command names to IDs,
 * and receiveCommand dispatches them to an UpvoteView. upvote starts the animation at the given x,
 * y and posts a stop 250 ms later. longUpvote starts the same animation with no timed stop,
 * leaving cancelUpvote to end it.
 */
package com.lantanex.app.lanlan.modules;

import android.os.Handler;
import android.os.Message;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import javax.annotation.Nullable;

public class TCUpvoteManager extends ViewGroupManager<UpvoteView> {

    private static final String REACT_CLASS = "TCUpvoteView";

    private static final String CANCEL_UPVOTE_COMMAND = "cancelUpvote";
    private static final int CANCEL_UPVOTE_ID = 3;

    private static final String UPVOTE_COMMAND = "upvote";
    private static final int UPVOTE_ID = 1;

    private static final String LONG_UPVOTE_COMMAND = "longUpvote";
    private static final int LONG_UPVOTE_ID = 2;
    /**
     * Holds only the latest upvote's handler; stop messages posted by earlier handlers still fire.
     */
    Handler mHandler;

    @Override
    public String getName() {
        // This name must match what we're referring to in JS
        return REACT_CLASS;
    }

    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.<String, Integer>builder().put(UPVOTE_COMMAND, UPVOTE_ID).put(LONG_UPVOTE_COMMAND,
                LONG_UPVOTE_ID).put(CANCEL_UPVOTE_COMMAND, CANCEL_UPVOTE_ID).build();
    }

    @Override
    protected UpvoteView createViewInstance(ThemedReactContext reactContext) {
        return new UpvoteView(reactContext);
    }

    @Override
    public void receiveCommand(UpvoteView view, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
        case UPVOTE_ID: {
            upvote(view, args);
            break;
        }
        case LONG_UPVOTE_ID: {
            longUpvote(view, args);
            break;
        }
        case CANCEL_UPVOTE_ID: {
            cancelUpvote(view);
        }
        }
    }

    private void cancelUpvote(UpvoteView view) {
        view.stopAnimation();
    }

    private void longUpvote(UpvoteView view, ReadableArray args) {
        // Commands with fewer than two coordinates are dropped; extra values are ignored.
        if (args.size() < 2) {
            return;
        }
        int x = args.getInt(0);
        int y = args.getInt(1);
        view.startAnimation(x, y);
    }

    private void upvote(UpvoteView view, ReadableArray args) {
        if (args.size() < 2) {
            return;
        }
        int left = args.getInt(0);
        int top = args.getInt(1);
        view.startAnimation(left, top);

        mHandler = new UpvoteHandler(view);
        // The handler is bound to the Looper of the thread running the command, so stopAnimation
        // runs on that thread after 250 ms.
        mHandler.sendEmptyMessageDelayed(0, 250);
    }

    static class UpvoteHandler extends Handler {
        /**
         * Weak, so a pending stop message does not keep a removed view alive; a collected view is
         * skipped.
         */
        private final WeakReference<UpvoteView> viewRef;

        public UpvoteHandler(UpvoteView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final UpvoteView view = viewRef.get();
            if (view != null) {
                view.stopAnimation();
            }
        }
    }
}
