/*
 * A clickable span that forwards clicks to the owning message view's listener as type 2 with the
 * view's current data.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.view.View;

class OwnerItemClickListener extends ViewClickSpan {
    final ChatMessageView owner;

    OwnerItemClickListener(ChatMessageView view) {
        owner = view;
    }

    /**
     * Does nothing here; forwarding to the listener happens only in onClick.
     */
    @Override
    public void onSpanClick(@androidx.annotation.NonNull View v) {

    }

    @Override
    public void onClick(@androidx.annotation.NonNull View v) {
        if(null != owner.listener) {
            owner.listener.onItemClick(v, 2, owner.data);
        }
    }
}
