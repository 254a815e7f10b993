/*
 * Delayed task that ClickableMovementMethod posts on DOWN over a ViewClickSpan; when it runs, it
 * calls the span's onSpanClick unless UP or CANCEL has already set the method's longPressHandled
 * flag.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.util.Log;
import android.widget.TextView;

class LongPressRunnable implements Runnable {

    final ViewClickSpan span;
    final TextView view;
    final ClickableMovementMethod movement;

    LongPressRunnable(ClickableMovementMethod movement, ViewClickSpan span, TextView view) {
        this.movement = movement;
        this.span = span;
        this.view = view;
    }

    @Override
    public void run() {
        if (!this.movement.longPressHandled) {
            this.span.onSpanClick(view);
            Log.d("SQListView", "ClickableMovementMethod-onLongClick");
        }
    }

}
