/*
 * Shows a gift message row as white selectable text on a drawable background moved down 8 dp. Two
 * fixed decorative images sit in the top-left and bottom-right corners. setData joins msg1,
 * nickName, msg2, giftName, and then msg3, count and msg4 into one spannable, tinting the nickname
 * and the gift name yellow. It skips the work when the data equals what is already shown.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

public class GiftMessageView extends BaseMessageView {
    protected SimpleDraweeView leftIcon;
    protected SimpleDraweeView rightIcon;

    public GiftMessageView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        textView.setTextIsSelectable(true);
        textView.setTextColor(Color.WHITE);
        rootLayout.setBackgroundResource(R.drawable.ll_backgroud5);
        // The cast requires rootLayout to already carry FrameLayout layout params. setLayoutParams
        // is called again so the changed top margin takes effect.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rootLayout.getLayoutParams();
        layoutParams.topMargin = (int)PixelUtil.toPixelFromDIP(8);
        rootLayout.setLayoutParams(layoutParams);
        leftIcon = new SimpleDraweeView(context);
        // A fade duration of 0 makes the image appear at once, without Fresco's fade-in.
        leftIcon.getHierarchy().setFadeDuration(0);
        layoutParams = new FrameLayout.LayoutParams((int)PixelUtil.toPixelFromDIP(15), (int)PixelUtil.toPixelFromDIP(16));
        // The left icon is 15x16 dp pinned top-left, and the right icon below is 23x17 dp pinned
        // bottom-right.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        leftIcon.setLayoutParams(layoutParams);
        addView(leftIcon);
        rightIcon = new SimpleDraweeView(context);
        rightIcon.getHierarchy().setFadeDuration(0);
        layoutParams = new FrameLayout.LayoutParams((int)PixelUtil.toPixelFromDIP(23), (int)PixelUtil.toPixelFromDIP(17));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rightIcon.setLayoutParams(layoutParams);
        addView(rightIcon);
        // Both icons use fixed local resources and never change with the bound data.
        leftIcon.setImageResource(R.mipmap.aqxy_zj_ic_yun1);
        rightIcon.setImageResource(R.mipmap.aqxy_zj_ic_yun2);
    }

    @Override
    public void setData(Object data) {
        // Equal data returns early and keeps the current text.
        if(data.equals(this.data)) return;
        this.data = data;
        SpannableStringBuilder sp = new SpannableStringBuilder();
        if(data instanceof ReadableMap) {
            ReadableMap msg = (ReadableMap)data;
            String knockName = msg.getString("msg1");
            int startKnock = 0;
            int nameLen = knockName.length();
            sp.append(knockName);
            int end = startKnock + nameLen;
            String us = msg.getString("nickName");
            nameLen = us.length();
            sp.append(us);
            // With msg1 of length 2 and a nickname of length 4, this tint covers [2, 6). end then
            // advances past msg2, so the gift name's tint starts right after msg2.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEC00")), end, end+nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            end = end+nameLen;
            String sufx = msg.getString("msg2");
            nameLen = sufx.length();
            sp.append(sufx);
            end = end+nameLen;
            us = msg.getString("giftName");
            nameLen = us.length();
            sp.append(us);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEC00")), end, end+nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The tail is appended as one untinted string, with count read as a string and placed
            // between msg3 and msg4.
            sp.append(msg.getString("msg3") + msg.getString("count") + msg.getString("msg4"));
        }
        textView.setText(sp);
    }
}
