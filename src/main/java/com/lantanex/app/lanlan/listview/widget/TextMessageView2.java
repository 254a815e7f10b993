/*
 * Plain text message row: for a ReadableMap it shows the "message" string as it is; equal data is
 * skipped, and data of another type keeps the previous text.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;

/**
 * 文本消息
 */

public class TextMessageView2 extends BaseMessageView {

    public TextMessageView2(Context context) {
        super(context);
    }

    @Override
    public void setData(Object data) {
        if (data.equals(this.data)) return;

        this.data = data;

        if (data instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) data;

            String message = map.getString("message");
            textView.setText(message);
        }
    }
}
