/*
 * Routes touches on a TextView to the clickable span under the finger and tells a tap from a long
 * press by time. On DOWN it selects the span's range, records the time and, for a ViewClickSpan,
 * posts a LongPressRunnable to run after 500 ms. On UP the span's onClick fires only if less than
 * 500 ms have passed, and UP or CANCEL removes the pending runnable and sets longPressHandled, the
 * flag that runnable checks before firing. Views get the single instance from getInstance, so the
 * timestamp, flag and pending runnable live in that one object rather than in each view.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableMovementMethod extends BaseMovementMethod {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ClickableMovementMethod instance;
    private long lastDownTime;
    /**
     * Milliseconds that separate a tap from a long press; used both for the UP check and as the
     * delay of the posted runnable.
     */
    private static final long LONG_CLICK_DELAY = 500;
    /**
     * Package-visible so LongPressRunnable can read it; true means a pending long press must not
     * fire. DOWN resets it to false.
     */
    boolean longPressHandled = false;
    private Runnable pendingLongPress = null;

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Drops any selection left in the text when the method is attached, so no span starts
        // highlighted.
        Selection.removeSelection(text);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        // A scroll of the list takes the touch away with CANCEL: the pending long press is dropped.
        if (action == MotionEvent.ACTION_CANCEL) {
            longPressHandled = true;
            widget.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Moves the touch point from view coordinates into layout coordinates by removing the
            // padding and adding the scroll; a touch at x=50 with 10 px left padding and no scroll
            // becomes 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            final Layout layout = widget.getLayout();
            int offset;
            // If the layout lookup throws, the touch is not consumed and goes on to the view's
            // other handling.
            try {
                final int line = layout.getLineForVertical(y);
                offset = layout.getOffsetForHorizontal(line, x);
            } catch (ArrayIndexOutOfBoundsException e) {
                return false;
            }

            // Find the touched text.
            ClickableSpan[] link = buffer.getSpans(offset, offset, ClickableSpan.class);

            // When several clickable spans overlap at the offset, only the first returned one is
            // used.
            if (link.length > 0) {

                if (action == MotionEvent.ACTION_UP) {
                    // A click needs the release to come within 500 ms of DOWN: down at t and up at
                    // t+300 clicks, while up at t+600 does not, since the long-press runnable had
                    // its turn at t+500.
                    if ((System.currentTimeMillis() - lastDownTime) < LONG_CLICK_DELAY) {
                        link[0].onClick(widget);
                        Log.d("SQListView", "ClickableMovementMethod-onClick");
                    }
                    // Marks the long press as handled and removes it whether or not a click fired,
                    // so a release never leaves a long press pending.
                    longPressHandled = true;
                    widget.removeCallbacks(pendingLongPress);
                    pendingLongPress = null;
                } else if (action == MotionEvent.ACTION_DOWN) {

                        // Highlights the whole span as the selection while the finger is down.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                        lastDownTime = System.currentTimeMillis();
                        longPressHandled = false;
                        // Only ViewClickSpan subclasses have onSpanClick, so other clickable spans
                        // get taps but no long press.
                        if (link[0] instanceof ViewClickSpan){
                            ViewClickSpan span = (ViewClickSpan) link[0];
                            pendingLongPress = new LongPressRunnable(this, span, widget);
                            widget.postDelayed(pendingLongPress, LONG_CLICK_DELAY);
                        }

                } else if (action == MotionEvent.ACTION_MOVE) {
                    longPressHandled = true;
                    widget.removeCallbacks(pendingLongPress);
                    pendingLongPress = null;
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                } else {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // Returning true consumes the event, so the row under the text does not also react
                // to a touch on a span.
                return true;
            } else {
                // A touch outside every span clears the highlight and falls through to return
                // false, leaving the event unconsumed.
                Selection.removeSelection(buffer);
            }
        }
        return false;
    }

    public static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }
}
