/*
 * Click span for the user name in an entry message; it reports to the owner's listener at position
 * 1 with the owner's data as it is at click time.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.view.View;

import androidx.annotation.NonNull;

class EnterRoomClickListener extends ViewClickSpan {
    final EnterRoomMessageView2 owner;
    EnterRoomClickListener(EnterRoomMessageView2 owner) {
        this.owner = owner;
    }
    @Override
    public void onSpanClick(@NonNull View view) {
        // onSpanClick goes to onItemLongClick; nothing happens while no listener is set.
        if (owner.listener != null) {
            owner.listener.onItemLongClick(view, 1, owner.data);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        if (owner.listener != null) {
            owner.listener.onItemClick(view, 1, owner.data);
        }
    }
}
