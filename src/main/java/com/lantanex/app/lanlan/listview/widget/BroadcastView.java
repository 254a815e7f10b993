/*
 * Shows a broadcast notice: the "text" value from a ReadableMap, then a space and a fixed
 * three-character label drawn inside one rounded-background span that is created at construction.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;

/**
 * textview显示 发广播
 */
public class BroadcastView extends BaseMessageView {
    /**
     * Built once and set again on each new builder, so every rebuild shares the same span
     * instance.
     */
    private RoundBackgroundSpan broadcastSpan;
    public BroadcastView(Context context) {
        super(context);
        initSpan();
    }

    private void initSpan() {
        broadcastSpan = new RoundBackgroundSpan(Color.parseColor("#FC0F95"), Color.WHITE, PixelUtil.toPixelFromSP(10), PixelUtil.toPixelFromDIP(4));
    }

    @Override
    public void setData(Object data) {
        // data must be non-null, since equals is called on it; equal data skips the rebuild.
        if (data.equals(this.data)) return;
        this.data = data;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (data instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) data;
            String text = map.getString("text");
            builder.append(text);
            builder.append(" 发广播");
            // The label starts one past the space, so for a text of length 3 it covers indices 4
            // to 7.
            builder.setSpan(broadcastSpan, text.length()+1, text.length()+4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(builder);
    }
}
