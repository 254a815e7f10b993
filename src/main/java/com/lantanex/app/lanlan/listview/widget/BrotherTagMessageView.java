/*
 * Renders a map message as one styled line: the "text" value, then the "stampName" value drawn as
 * a rounded gradient tag, then the "time" value, all set on the inherited text view. The gradient
 * span is built once per view and reapplied on every new message.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;

public class BrotherTagMessageView extends BaseMessageView {

    private RoundBackgroundSpan gradientBackground;
    public BrotherTagMessageView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * The span built here is shared by every message this view shows. Each setData starts a fresh
     * builder, so the same instance can be attached again without carrying old ranges.
     */
    private void initView(@NonNull Context context) {
        int[] gradient = {Color.parseColor("#7366FF"), Color.parseColor("#5998FF")};
        gradientBackground = new RoundBackgroundSpan(gradient, Color.WHITE, PixelUtil.toPixelFromSP(9), PixelUtil.toPixelFromDIP(7));
    }

    @Override
    public void setData(Object object) {
        // object must be non-null, since equals is called on it; an equal message skips the
        // rebuild.
        if (object.equals(data)) return;
        this.data = object;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (object instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) object;
            String title = map.getString("text");
            int end = title.length();
            builder.append(title);

            // The tag range starts right after the title: for "Hi" and "VIP" it is [2, 5).
            int start = end;
            String stampName = map.getString("stampName");
            end += stampName.length();
            builder.append(stampName);
            builder.setSpan(gradientBackground, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String timeValue = map.getString("time");
            builder.append(timeValue);
        }
        textView.setText(builder);
    }

}
