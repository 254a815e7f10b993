/*
 * A clickable text span that reports a tap to the owning NobleMessageView's listener with position
 * 1, which sets it apart from taps on the whole row at 0.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

class ClickSpan extends ClickableSpan {
    private final NobleMessageView that;

    ClickSpan(NobleMessageView thatView) {
        this.that = thatView;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (that.listener != null) {
            that.listener.onItemClick(widget, 1, that.data);
        }
    }

}
