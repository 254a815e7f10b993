/*
 * Click span on a text run in a RichContentView that reports its event id to the owner's listener.
 * Both click paths behave the same and pass the owner's data as it is at click time; without a
 * listener, nothing happens.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.view.View;

import androidx.annotation.NonNull;

class ItemTextClickListener extends ViewClickSpan {
    final RichContentView owner;
    final int eventId;

    ItemTextClickListener(RichContentView owner, int eventId) {
        this.owner = owner;
        this.eventId = eventId;
    }

    @Override
    public void onSpanClick(@NonNull View widget) {
        if (owner.listener != null) {
            owner.listener.onItemClick(widget, eventId, owner.data);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        if (owner.listener != null) {
            owner.listener.onItemClick(view, eventId, owner.data);
        }
    }
}
