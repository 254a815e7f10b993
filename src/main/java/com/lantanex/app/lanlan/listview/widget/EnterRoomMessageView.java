/*
 * Shows an enter-room line as selectable white text. It joins the "agree" string, the "knockName"
 * string tinted gold, and a fixed Chinese suffix meaning "entered the room". The text is rebuilt
 * only when the bound data changes.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.facebook.react.bridge.ReadableMap;

public class EnterRoomMessageView extends BaseMessageView {
    public EnterRoomMessageView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextIsSelectable(true);
    }

    @Override
    public void setData(Object data) {
        // Equal data returns early and keeps the current text.
        if(data.equals(this.data)) return;
        this.data = data;
        SpannableStringBuilder sp = new SpannableStringBuilder();
        if(data instanceof ReadableMap) {
            ReadableMap msg = (ReadableMap)data;
            String knockName = msg.getString("agree");
            int startKnock = 0;
            int nameLen = knockName.length();
            sp.append(knockName);
            int end = startKnock + nameLen;
            String us = msg.getString("knockName");
            nameLen = us.length();
            startKnock = end;
            sp.append(us);
            end = startKnock + nameLen;
            // The tint covers only the name. With an "agree" text of length 4 and a name of length
            // 3, the span is [4, 7).
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDB80")), startKnock, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String sufx = "进入房间";
            sp.append(sufx);
        }
        // Data that is not a map leaves the builder empty and clears the text.
        textView.setText(sp);
    }
}
