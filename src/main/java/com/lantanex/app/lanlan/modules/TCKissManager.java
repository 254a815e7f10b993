/*
 * Manages the native TCKissView for JavaScript. getCommandsMap maps command names to integer IDs,
 * and receiveCommand dispatches each ID to a SpecialUpvoteView. upvote and biubiu both show the
 * special effect at the given coordinates, then post a message that stops the animation 250 ms
 * later. longUpvote starts the animation without a timed stop, and cancelUpvote stops it at once.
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

public class TCKissManager extends ViewGroupManager<SpecialUpvoteView> {

    private static final String REACT_CLASS = "TCKissView";

    private static final String UPVOTE_COMMAND = "upvote";
    /**
     * IDs here must match getCommandsMap, since receiveCommand switches on the integer that
     * JavaScript sends.
     */
    private static final int UPVOTE_ID = 1;

    private static final String LONG_UPVOTE_COMMAND = "longUpvote";
    private static final int LONG_UPVOTE_ID = 2;

    private static final String CANCEL_UPVOTE_COMMAND = "cancelUpvote";
    private static final int CANCEL_UPVOTE_ID = 3;

    private static final String BIUBIU_COMMAND = "biubiu";
    private static final int BIUBIU_ID = 4;

    /**
     * Only the handler from the latest upvote is kept; replacing it does not cancel messages
     * already posted by earlier ones.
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
                LONG_UPVOTE_ID).put(CANCEL_UPVOTE_COMMAND, CANCEL_UPVOTE_ID)
                         .put(BIUBIU_COMMAND, BIUBIU_ID).build();
    }

    @Override
    protected SpecialUpvoteView createViewInstance(ThemedReactContext reactContext) {
        return new SpecialUpvoteView(reactContext);
    }

    @Override
    public void receiveCommand(SpecialUpvoteView view, int commandId, @Nullable ReadableArray args) {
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
            break;
        }
        // biubiu takes the same path as upvote, including the optional third type argument.
        case BIUBIU_ID: {
            upvote(view, args);
            break;
        }
        }
    }

    private void cancelUpvote(SpecialUpvoteView view) {
        view.stopAnimation();
    }

    private void longUpvote(SpecialUpvoteView view, ReadableArray args) {
        // Fewer than two values means no position, so the command is dropped.
        if (args.size() < 2) {
            return;
        }
        int left = args.getInt(0);
        int top = args.getInt(1);

        view.startAnimation(left, top);
    }

    private void upvote(SpecialUpvoteView view, ReadableArray args) {
        if (args.size() < 2) {
            return;
        }
        int left = args.getInt(0);
        int top = args.getInt(1);
        // Type defaults to 0: [10, 20] shows type 0 at (10, 20), and [10, 20, 3] shows type 3.
        int type = 0;
        if (args.size() > 2) {
            type = args.getInt(2);
        }

        view.showSpecial(left, top, type);

        mHandler = new KissUpvoteHandler(view);
        // The stop comes 250 ms later through a handler bound to the Looper of the thread that ran
        // the command.
        mHandler.sendEmptyMessageDelayed(0, 250);
    }

    static class KissUpvoteHandler extends Handler {
        /**
         * A weak reference lets the view be collected while a stop message is pending; the null
         * check then skips the stop.
         */
        private final WeakReference<SpecialUpvoteView> viewRef;

        public KissUpvoteHandler(SpecialUpvoteView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final SpecialUpvoteView view = viewRef.get();
            if (view != null) {
                view.stopAnimation();
            }
        }
    }
}
