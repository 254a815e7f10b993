/*
 * Renders a charm message row as white text over a fixed background. The text is one spannable
 * built from a prefix, a tinted user name, a suffix and, when the data carries charm fields, a
 * rounded badge span on a trailing space. setData rebuilds the text only when the data differs
 * from what is already shown. One badge span object is kept and updated across binds instead of
 * being recreated.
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

public class CharmMessageView extends BaseMessageView {
    protected FrescoImageSpan badgeHolder = null;
    /**
     * Created on the first bind that has a charmLogo key, then updated in place on later binds.
     */
    protected RoundTagSpan charmBadge = null;

    public CharmMessageView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        textView.setTextColor(Color.WHITE);
        rootLayout.setBackgroundResource(R.mipmap.livelevel_update_bg);
    }

    @Override
    public void setData(Object data) {
        // Rebinding equal data returns early and leaves the current text and badge untouched.
        if(data.equals(this.data)) return;
        this.data = data;
        SpannableStringBuilder sp = new SpannableStringBuilder();
        if(data instanceof ReadableMap) {
            ReadableMap msg = (ReadableMap)data;
            ReadableArray ml = msg.getArray("messageList");
            String sufx = ml.getString(0);
            // Offsets are tracked by hand. With a prefix of length 3 and a name of length 5, the
            // name tint covers [3, 8) and the second part of messageList starts at 8.
            int end = 0 + sufx.length();
            sp.append(sufx);

            String us = msg.getString("userName");
            int startUs = end;
            int nameLen = us.length();
            sp.append(us);
            end = startUs + nameLen;
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#C3FAFF")), startUs, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sufx = ml.getString(1);
            startUs = end;
            sp.append(sufx);
            end = startUs + sufx.length();
            if( msg.hasKey("charmLogo")) {
                String charmLogo = msg.getString("charmLogo");
                ReadableArray charmBg = msg.getArray("charmBg");
                String strokeColor = msg.getString("charmBorder");
                String str = msg.getString("charmTxt");
                // The border width arrives as a double and is rounded before the int cast, so 1.5
                // becomes 2.
                long strokeWidth = Math.round(msg.getDouble("charmBorderW"));

                int imageSize = (int)PixelUtil.toPixelFromDIP(12);
                // Repeated binds reuse the same span object, so the holder registered with the
                // text view stays the same instance.
                if(null == charmBadge) {
                    charmBadge = new RoundTagSpan(context,charmBg.getString(0), charmBg.getString(1)
                            , strokeColor, (int)strokeWidth
                            , Uri.parse(charmLogo), str, (int)PixelUtil.toPixelFromDIP(6), imageSize);
                } else {
                    charmBadge.update(charmBg.getString(0), charmBg.getString(1)
                            , strokeColor, (int)strokeWidth
                            , Uri.parse(charmLogo), str, (int)PixelUtil.toPixelFromDIP(6), imageSize);
                }

                textView.addHolder(charmBadge);
                sp.append(" ");
                // The badge takes the place of the single appended space at [end, end+1).
                sp.setSpan(charmBadge, end, end+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // removeHolder is called with the current field even if no badge has been built
                // yet.
                textView.removeHolder(charmBadge);
            }
        }
        // Data that is not a map leaves the builder empty, which clears the text.
        textView.setText(sp);
    }
}
