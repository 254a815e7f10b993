/*
 * Builds a white gift-grab line from a ReadableMap: the user name in light cyan, a fixed phrase,
 * then the gift name, reward count and a counter word in gold.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.facebook.react.bridge.ReadableMap;

public class GiftMessageView4 extends BaseMessageView {
    public GiftMessageView4(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        textView.setTextColor(Color.WHITE);
    }

    @Override
    public void setData(Object object) {
        if (object.equals(data)) {
            //当数据一样时，不需要触发重绘
            return;
        }
        data = object;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (object instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) object;
            String s = map.getString("userName");
            // Reading start and end from sb.length() before and after each append keeps each
            // colour span exactly over its own segment.
            int start = sb.length();
            sb.append(s);
            int end = sb.length();
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#C3FAFF"));
            sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            s = "抢到了";
            sb.append(s);

            // rewardCount is read as a string and joined directly to giftName with no separator.
            s = map.getString("giftName") + map.getString("rewardCount") + "个";
            start = sb.length();
            sb.append(s);
            end = sb.length();
            span = new ForegroundColorSpan(Color.parseColor("#FFDB80"));
            sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A non-map object yields empty text.
        textView.setText(sb);
    }
}
