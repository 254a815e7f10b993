/*
 * Registers "TCUpvoteView", a native view manager for UpvoteView that JavaScript drives through
 * three commands. getCommandsMap publishes the command names with ids 1 to 3, and receiveCommand
 * dispatches an id to a helper. upvote starts the view and schedules its stop 250 ms later,
 * longUpvote starts it with no scheduled stop, and cancelUpvote stops it. Both starting commands
 * read two integers from the argument array.
 */
package com.tormevex.app.client.modules;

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

    private static final int UPVOTE_ID = 1;
    private static final int LONG_UPVOTE_ID = 2;
    private static final int CANCEL_UPVOTE_ID = 3;

    private static final String UPVOTE_COMMAND = "upvote";
    private static final String LONG_UPVOTE_COMMAND = "longUpvote";
    private static final String CANCEL_UPVOTE_COMMAND = "cancelUpvote";
    Handler mHandler;
    private static final String REACT_CLASS = "TCUpvoteView";

    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        // JS refers to commands by these names, so each id here must match a case in
        // receiveCommand.
        return MapBuilder.<String, Integer>builder()
                .put(UPVOTE_COMMAND, UPVOTE_ID)
                .put(LONG_UPVOTE_COMMAND, LONG_UPVOTE_ID)
                .put(CANCEL_UPVOTE_COMMAND, CANCEL_UPVOTE_ID)
                .build();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected UpvoteView createViewInstance(ThemedReactContext reactContext) {
        return new UpvoteView(reactContext);
    }


    @Override
    public void receiveCommand(UpvoteView root, int commandId, @Nullable ReadableArray args) {
        // Ids outside 1 to 3 fall through the switch and are ignored.
        switch (commandId) {

            case UPVOTE_ID:
                upvote(root, args);
                break;
            case LONG_UPVOTE_ID:
                longUpvote(root, args);
                break;
            case CANCEL_UPVOTE_ID:
                cancelUpvote(root);
                break;
        }
    }

    private void cancelUpvote(UpvoteView root) {
        root.stopUpvote();
    }

    private void longUpvote(UpvoteView root, ReadableArray args) {
        // Fewer than two arguments makes the command do nothing; any extra arguments are ignored.
        if (args.size() < 2) return;
        root.startUpvote(args.getInt(0), args.getInt(1));
    }

    private void upvote(UpvoteView root, ReadableArray args) {
        if (args.size() < 2) return;
        root.startUpvote(args.getInt(0), args.getInt(1));
        // Each tap replaces mHandler, but a message already queued by an earlier handler still
        // fires and stops its own view.
        mHandler = new UpvoteHandler(root); //使用弱引用防止内存泄漏
        // handleMessage ignores the message, so what=0 carries no meaning; a single tap runs the
        // view for 250 ms before it is stopped.
        mHandler.sendEmptyMessageDelayed(0, 250);
    }

    static class UpvoteHandler extends Handler {

        private final WeakReference<UpvoteView> viewRef;

        public UpvoteHandler(UpvoteView viewRef) {
            this.viewRef = new WeakReference<>(viewRef);
        }
        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected in the meantime, get returns null and the stop is
            // skipped.
            UpvoteView viewObj = viewRef.get();
            if (viewObj != null) {
                viewObj.stopUpvote();
            }
        }
    }
}
