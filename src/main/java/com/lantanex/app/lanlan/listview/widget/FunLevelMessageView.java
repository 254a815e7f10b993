/*
 * Renders a fun-level upgrade line: a first message part, the user name in light cyan, a second
 * message part, then a rounded level tag drawn by a RoundTagSpan. The span is built from the first
 * map and updated in place for later maps, so one instance stays registered with textView for the
 * life of the view.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

public class FunLevelMessageView extends BaseMessageView {
    protected RoundTagSpan funLevelSpan = null;

    public FunLevelMessageView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        textView.setTextColor(Color.WHITE);
        rootLayout.setBackgroundResource(R.mipmap.funlevel_update_bg);
    }

    @Override
    public void setData(Object object) {
        // Equal data returns early and the text is not rebuilt; object must be non-null because
        // equals is called on it.
        if (object.equals(data)) {
            return;
        }
        data = object;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (object instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) object;
            ReadableArray messageList = map.getArray("messageList");
            // messageList must hold at least two strings: index 0 goes before the user name and
            // index 1 after it.
            String s = messageList.getString(0);
            sb.append(s);
            int start = s.length() + 0;
            String userName = map.getString("userName");
            s = userName;
            int end = start + s.length();
            sb.append(s);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#C3FAFF"));
            sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            s = messageList.getString(1);
            sb.append(s);
            // start now points at the single space appended below, which the tag span covers.
            // Example: parts "ab" and "xyz" with user "Tom" give start 2 and end 5, then start 5 +
            // 3 = 8, which is the index of the space.
            start = end + s.length();
            {
                ReadableArray funLvbg = map.getArray("funLvbg");
                String funLvBorder = map.getString("funLvBorder");
                String funLvTxt = map.getString("funLvTxt");
                // The border width arrives as a double and is rounded to int pixels; a width of 0
                // or less draws no stroke.
                int funLvBorderW = (int) Math.round(map.getDouble("funLvBorderW"));
                String funLvLogo = map.getString("funLvLogo");
                RoundTagSpan span2 = funLevelSpan;
                if (span2 == null) {
                    // Uses a 6dp start padding and a 12dp height; with 6dp padding, RoundTagSpan
                    // picks a 7dp corner radius.
                    funLevelSpan = span2 = new RoundTagSpan(context,
                            funLvbg.getString(0),
                            funLvbg.getString(1),
                            funLvBorder,
                            funLvBorderW,
                            Uri.parse(funLvLogo),
                            funLvTxt,
                            (int) PixelUtil.toPixelFromDIP(6),
                            (int) PixelUtil.toPixelFromDIP(12));
                    textView.addHolder(span2);
                } else {
                    span2.update(funLvbg.getString(0),
                            funLvbg.getString(1),
                            funLvBorder,
                            funLvBorderW,
                            Uri.parse(funLvLogo),
                            funLvTxt,
                            (int) PixelUtil.toPixelFromDIP(6),
                            (int) PixelUtil.toPixelFromDIP(12));
                }


            }

            // A ReplacementSpan draws in place of the characters it covers, so it needs one
            // character to sit on.
            sb.append(" ");
            sb.setSpan(funLevelSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // If object is not a ReadableMap, the text is set to empty.
        textView.setText(sb);
    }
}
