/*
 * A plain message row that shows the text entry of a ReadableMap in one fixed colour.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.bridge.ReadableMap;

public class TextMessageView extends BaseMessageView {
    public TextMessageView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        this.textView.setTextColor(Color.parseColor("#00E5C3"));
    }

    @Override
    public void setData(Object data) {
        // data must be non-null, and equal data skips the rebind; data that is not a map is stored
        // without changing the text.
        if (data.equals(this.data)) return;
        this.data = data;
        if (data instanceof ReadableMap) {
            ReadableMap msg = (ReadableMap) data;
            String text = msg.getString("text");
            this.textView.setText(text);
        }
    }
}
