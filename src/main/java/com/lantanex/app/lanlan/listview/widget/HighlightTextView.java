/*
 * Shows the "text" value of a map as selectable text in a fixed highlight colour that is set once
 * at construction.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableMap;

/**
 * 高亮文本
 */
public class HighlightTextView extends BaseMessageView {

    public HighlightTextView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        textView.setTextColor(Color.parseColor("#FFDB80"));
        textView.setTextIsSelectable(true);
    }

    @Override
    public void setData(Object data) {
        if (data.equals(this.data)) return;
        this.data = data;
        // Data that is not a ReadableMap is still stored, but the previous text stays on screen.
        if (data instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) data;
            String text = map.getString("text");
            textView.setText(text);
        }
    }
}
