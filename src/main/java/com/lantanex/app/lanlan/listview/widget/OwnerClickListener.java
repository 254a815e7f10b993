/*
 * Forwards a click to the owning message view's listener as type 1 with the view's current data.
 * It does nothing when no listener is set.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final ChatMessageView owner;

    OwnerClickListener(ChatMessageView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        if(null != owner.listener) {
            owner.listener.onItemClick(v, 1, owner.data);
        }
    }
}
