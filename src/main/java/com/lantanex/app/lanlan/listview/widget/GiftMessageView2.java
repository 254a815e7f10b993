/*
 * A gift notice row with white, selectable text. It joins msg1, nickName, msg2, giftName, msg3,
 * count and msg4 from a ReadableMap into one string and colours the nick name and the gift name
 * yellow. A cursor tracks the running length so that each colour span covers only its own piece.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.facebook.react.bridge.ReadableMap;
import com.lantanex.app.lanlan.listview.R;

public class GiftMessageView2 extends BaseMessageView {

    public GiftMessageView2(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        this.textView.setTextColor(Color.WHITE);
        this.textView.setTextIsSelectable(true);
        this.rootLayout.setBackgroundResource(R.drawable.ll_backgroud6);
    }

    @Override
    public void setData(Object data) {
        // data must be non-null, and equal data is not rebound; data that is not a map still
        // clears the text, because the empty builder is set.
        if (data.equals(this.data)) return;
        this.data = data;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (data instanceof ReadableMap) {
            ReadableMap msg = (ReadableMap) data;
            int cursor = 0;
            String msg1 = msg.getString("msg1");
            int msg1Len = msg1.length();
            ssb.append(msg1);
            cursor += msg1Len;

            String nickName = msg.getString("nickName");
            int nickNameLen = nickName.length();
            ssb.append(nickName);
            // For msg1 "A" and nickName "Bob", this span covers 1 to 4.
            int backgroundSpanBeginIndex = cursor;
            cursor += nickNameLen;
            int backgroundSpanEndIndex = cursor;

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FCEE68"));
            ssb.setSpan(foregroundColorSpan, backgroundSpanBeginIndex, backgroundSpanEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String msg2 = msg.getString("msg2");
            int msg2Len = msg2.length();
            ssb.append(msg2);
            cursor += msg2Len;
            backgroundSpanBeginIndex = cursor;

            String giftName = msg.getString("giftName");
            int giftNameLen = giftName.length();
            ssb.append(giftName);
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FCEE68"));
            // cursor is not moved past giftName; the end is computed instead. Continuing the
            // example with a one-character msg2, cursor is 5 and the span for "Rose" covers 5 to
            // 9.
            ssb.setSpan(foregroundColorSpan, backgroundSpanBeginIndex, cursor + giftNameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String msg3 = msg.getString("msg3");
            String count = msg.getString("count");
            String msg4 = msg.getString("msg4");

            // The trailing parts are appended without any span.
            ssb.append(msg3 + count + msg4);
        }
        this.textView.setText(ssb);
    }
}
