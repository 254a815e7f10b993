/*
 * A click and long-click callback for message rows, called with a type code and the row's data.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.view.View;

public interface ItemEventListener {
    public boolean onItemLongClick(View view, int type, Object data);
    public void onItemClick(View view, int type, Object data);
}
