/*
 * Displays a map's "text" value as plain selectable text, in whatever colour the base view gives
 * textView.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;

public class TextMessageView3 extends BaseMessageView {
    public TextMessageView3(Context context) {
        super(context);
        setupViews(context);
    }

    private void setupViews(Context context) {
        textView.setTextIsSelectable(true);
    }

    @Override
    public void setData(Object data) {
        if (data.equals(this.data)) return;
        this.data = data;

        // A value that is not a map is recorded as data, but the shown text stays as before.
        if (data instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) data;
            String text = map.getString("text");
            textView.setText(text);
        }
    }
}
