/*
 * Builds a trick message row on a fixed background with white text: a badge span, the sender name
 * in its own color with a full-width colon, then "选择了 ", the trick name in yellow, and " 整蛊项目".
 * The badge span is created on the first data and updated in place afterwards. Data equal to the
 * current data is ignored, and data that is not a ReadableMap leaves empty text.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

/**
 * 整蛊消息
 */

public class TrickMessageView extends BaseMessageView {

    /**
     * Reused across setData calls so only its colors, icon and label change.
     */
    private RoundTagSpan badgeSpan = null; // 名称前的徽章

    public TrickMessageView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Background and white text are set once; the name and trick name override the white with
        // their own color spans.
        rootLayout.setBackgroundResource(R.drawable.ll_trick_msg_bg);
        textView.setTextColor(0xFFFFFFFF);
    }

    @Override
    public void setData(Object data) {
        // data must not be null, since equals is called on it.
        if (data.equals(this.data)) return;

        this.data = data;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (data instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) data;

            ReadableArray colors = map.getArray("funLvbg");
            String borderColor = map.getString("funLvBorder");
            String actionStr = map.getString("funLvTxt");
            // The border width arrives as a double and is rounded, so 0.4 becomes 0 and draws no
            // border.
            int borderWidth = (int) Math.round(map.getDouble("funLvBorderW"));
            String iconUrl = map.getString("funLvLogo");

            int h12 = (int) PixelUtil.toPixelFromDIP(12);
            if (badgeSpan == null) {
                badgeSpan = new RoundTagSpan(this.context, colors.getString(0), colors.getString(1), borderColor, borderWidth,
                        Uri.parse(iconUrl), actionStr, (int)PixelUtil.toPixelFromDIP(6), h12
                );
                textView.addHolder(badgeSpan);
            } else {
                badgeSpan.update(colors.getString(0), colors.getString(1), borderColor, borderWidth,
                        Uri.parse(iconUrl), actionStr, (int)PixelUtil.toPixelFromDIP(6), h12
                );
            }

            // The first placeholder character is replaced by the badge, so the name starts at
            // index 2.
            builder.append("X ");
            builder.setSpan(badgeSpan, 0, 1, 33);

            String name = map.getString("name") + "：";
            String color = map.getString("nameColor");
            // With name "Amy" the text "Amy：" has length 4, so the name color covers 2 to 6.
            int endIndex = 2 + name.length();
            builder.append(name);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 2, endIndex, 33);

            // 选择了xxxx整蛊项目
            builder.append("选择了 ");
            // Skips the three characters and the space just appended, so the trick name starts
            // right after them: 6 becomes 10.
            endIndex += 4;
            String msg = map.getString("trickMsg");
            // A four-character trick name is then colored from 10 to 14.
            int end = endIndex + msg.length();
            builder.append(msg);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE400")), endIndex, end, 33);

            builder.append(" 整蛊项目");
        }

        textView.setText(builder);

    }

}
