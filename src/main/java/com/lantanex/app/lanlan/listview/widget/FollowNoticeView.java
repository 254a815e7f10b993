/*
 * Shows a follow prompt that names the anchor, with a MessageItemView2 stacked below the text in a
 * now vertical rootLayout. Each setData passes the same data to the embedded view, and item clicks
 * are routed to it.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;

import com.facebook.react.bridge.ReadableMap;

public class FollowNoticeView extends BaseMessageView{
    private MessageItemView2 noticeView;

    public FollowNoticeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        textView.setTextColor(Color.WHITE);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        noticeView = new MessageItemView2(context);
        rootLayout.addView(noticeView);
    }

    @Override
    public void setData(Object data) {
        // data must be non-null; equal data skips both the text and the embedded view.
        if (data.equals(this.data)) return;
        this.data = data;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (data instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) data;
            String anchorName = map.getString("anchorName");
            builder.append("关注：");
            builder.append(anchorName);
            // The prefix is three characters, so a name such as "Kim" is coloured from 3 to 6.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2BEDFF")), 3, anchorName.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("，不放过ta任何一个直播");
        }

        textView.setText(builder);
        // Passed on even when data is not a map; the embedded view runs its own equality check.
        noticeView.setData(data);
    }

    @Override
    public void setOnItemClickListener(ItemEventListener listener) {
        // Only the embedded view receives the listener, so clicks report its position 0 and its
        // data.
        noticeView.setOnItemClickListener(listener);
    }
}
