/*
 * The contract for list rows: bind an item's data and register its event listener.
 */
package com.lantanex.app.lanlan.listview.widget;

public interface MessageItemView {

    void setData(Object data);

    void setOnItemClickListener(ItemEventListener listener);
}
