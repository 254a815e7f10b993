/*
 * Clickable span for the fan-level logo: a tap passes the owning view, event code 1 and the
 * owner's current data to its listener, and a long press does nothing.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.view.View;

import androidx.annotation.NonNull;

class ClickListenerSpan extends ViewClickSpan {

    final FunLvMessageView owner;

    ClickListenerSpan(FunLvMessageView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(@NonNull View view) {
        // The listener and data are read from the owner at click time, so a rebound row reports
        // its newest data; with no listener the tap is dropped.
        ItemEventListener listener = owner.listener;
        if (listener != null) {
            listener.onItemClick(view, 1, owner.data);
        }
    }

    @Override
    public void onSpanClick(@NonNull View view) {

    }

}
