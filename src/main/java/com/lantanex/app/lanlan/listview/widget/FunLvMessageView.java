/*
 * Builds a fan-level message row from a ReadableMap: a badge span, the sender name in its own
 * color followed by a full-width colon, then a fixed-size logo image that is also clickable. The
 * badge span is created on the first data and updated in place afterwards, while the logo and
 * click spans are made once in the constructor and reused on every setData. Data equal to the
 * current data is ignored, and data that is not a ReadableMap leaves empty text.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

/**
 * 粉丝灯牌
 */

public class FunLvMessageView extends BaseMessageView {

    /**
     * Created once with a fixed 84 by 40 dp rectangle and laid into every new text.
     */
    private FixedRectImageSpan logoSpan;
    private RoundTagSpan badgeSpan = null; // 名称前的徽章
    /**
     * Shares its character with the logo, so a tap on the logo reaches ClickListenerSpan through
     * the movement method.
     */
    private ViewClickSpan clickSpan;

    public FunLvMessageView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // The logo comes from a local resource URI built from its mipmap id, not from the data.
        logoSpan = new FixedRectImageSpan(this.context,
                Uri.parse("res:///" + R.mipmap.live_ic_zhenggu),
                new Rect(0, 0,
                        (int) PixelUtil.toPixelFromDIP(84),
                        (int) PixelUtil.toPixelFromDIP(40)));

        textView.addHolder(logoSpan);

        clickSpan = new ClickListenerSpan(this);

        // setMovementMethod makes the TextView clickable and long-clickable, so the two calls
        // below must come after it to undo that and leave taps outside spans to the row.
        textView.setMovementMethod(ClickableMovementMethod.getInstance());
        textView.setClickable(false);
        textView.setLongClickable(false);

    }

    @Override
    public void setData(Object data) {
        // data must not be null, since equals is called on it.
        if (data.equals(this.data)) return;

        this.data = data;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (data instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) data;

            // funLvbg must hold at least two color strings, read as the gradient start and end of
            // the badge.
            ReadableArray colors = map.getArray("funLvbg");
            String borderColor = map.getString("funLvBorder");
            String actionStr = map.getString("funLvTxt");
            // The border width arrives as a double and is rounded, so 1.5 becomes 2.
            int borderWidth = (int) Math.round(map.getDouble("funLvBorderW"));
            String iconUrl = map.getString("funLvLogo");

            int h12 = (int) PixelUtil.toPixelFromDIP(12);
            if (badgeSpan == null) {
                // Badge arguments besides the data fields: a left offset of 6 dp and a height of
                // 12 dp, both converted to pixels.
                badgeSpan = new RoundTagSpan(this.context, colors.getString(0), colors.getString(1), borderColor, borderWidth,
                        Uri.parse(iconUrl), actionStr, (int)PixelUtil.toPixelFromDIP(6), h12
                );
                textView.addHolder(badgeSpan);
            } else {
                badgeSpan.update(colors.getString(0), colors.getString(1), borderColor, borderWidth,
                        Uri.parse(iconUrl), actionStr, (int)PixelUtil.toPixelFromDIP(6), h12
                );
            }

            // The first character of the two-character placeholder is replaced by the badge and
            // the space follows it, so the name starts at index 2.
            builder.append("X ");
            builder.setSpan(badgeSpan, 0, 1, 33);

            String name = map.getString("name") + "：";
            String color = map.getString("nameColor");
            // With name "Amy" the appended text is "Amy：" of length 4, so the color covers 2 to 6
            // and the logo placeholder sits at 6.
            int endIndex = 2 + name.length();
            builder.append(name);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 2, endIndex, 33);

            builder.append("X ");
            builder.setSpan(logoSpan, endIndex, endIndex + 1, 33);
            // The logo and the click span cover the same single character, so the logo is the tap
            // target.
            builder.setSpan(clickSpan, endIndex, endIndex + 1, 33);
        }

        textView.setText(builder);
    }

}
