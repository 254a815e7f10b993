/*
 * Forwards a long click to the owning view's listener as type 1 and returns the listener's answer.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.view.View;

class OwnerLongClickListener implements View.OnLongClickListener {
    final ChatMessageView owner;

    OwnerLongClickListener(ChatMessageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if(null != owner.listener) {
            return owner.listener.onItemLongClick(v, 1, owner.data);
        }

        // With no listener set, the long click is reported as not consumed.
        return false;
    }
}
