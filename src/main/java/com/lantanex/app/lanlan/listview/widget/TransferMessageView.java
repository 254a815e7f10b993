/*
 * Renders a transfer line: the sender's level tag, the sender name, an optional receiver level
 * tag, the receiver name, a 22dp logo image and a closing text. Each image sits in a two-character
 * "X " placeholder whose first character carries the span, and start tracks the builder's length
 * so each span lands on its placeholder. The two RoundTagSpan instances are created on first use
 * and updated afterwards; the logo span is created once in initViews.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;

public class TransferMessageView extends BaseMessageView {
    private RoundTagSpan fromSpan = null;
    private RoundTagSpan toSpan = null;
    /**
     * Shared across all data; only its URI changes.
     */
    private FrescoImageSpan logoSpan = null;

    public TransferMessageView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        int WH = (int) PixelUtil.toPixelFromDIP(22);
        // A fixed 22dp square, registered with textView once because the same instance serves
        // every message.
        logoSpan = new FrescoImageSpan(context, new Rect(0, 0, WH, WH));
        textView.addHolder(logoSpan);
    }

    @Override
    public void setData(Object object) {
        // Equal data skips the rebuild; object must be non-null.
        if (object.equals(data)) {
            return;
        }
        data = object;
        SpannableStringBuilder sb = new SpannableStringBuilder();

        if (object instanceof ReadableMap) {
            // A 6dp padding gives the tags a 7dp corner radius in RoundTagSpan; 12dp is their
            // height.
            int startPadding = (int) PixelUtil.toPixelFromDIP(6);
            int height = (int) PixelUtil.toPixelFromDIP(12);
            ReadableMap map = (ReadableMap) object;
            {
                ReadableArray funLvbg = map.getArray("funLvbg");
                String funLvBorder = map.getString("funLvBorder");
                String funLvTxt = map.getString("funLvTxt");
                int funLvBorderW = (int) Math.round(map.getDouble("funLvBorderW"));
                String funLvLogo = map.getString("funLvLogo");
                RoundTagSpan span = fromSpan;
                if (span == null) {
                    fromSpan = span = new RoundTagSpan(context,
                            funLvbg.getString(0),
                            funLvbg.getString(1),
                            funLvBorder,
                            funLvBorderW,
                            Uri.parse(funLvLogo),
                            funLvTxt,
                            startPadding,
                            height);
                } else {
                    span.update(funLvbg.getString(0),
                            funLvbg.getString(1),
                            funLvBorder,
                            funLvBorderW,
                            Uri.parse(funLvLogo),
                            funLvTxt,
                            startPadding,
                            height);
                }
                // addHolder runs for the sender tag on every rebuild, whether the tag was just
                // created or updated.
                textView.addHolder(span);
                {
                    sb.append("X ");
                    // The sender tag always covers index 0, the first character of the first
                    // placeholder.
                    sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }

            String fromUser = map.getString("fromUser");

            // start is the offset just past the sender name: 2 for the placeholder plus the name's
            // length.
            int start = 2 + fromUser.length();

            sb.append(fromUser);
            // Without toFunLvbg, no receiver tag is appended, and a toSpan kept from earlier data
            // goes unused.
            if (map.hasKey("toFunLvbg")) {
                ReadableArray funLvbg = map.getArray("toFunLvbg");
                String funLvBorder = map.getString("toFunLvBorder");
                String funLvTxt = map.getString("toFunLvTxt");
                int funLvBorderW = (int) Math.round(map.getDouble("toFunLvBorderW"));
                String funLvLogo = map.getString("toFunLvLogo");
                RoundTagSpan span = toSpan;
                if (span == null) {
                    toSpan = span = new RoundTagSpan(context,
                            funLvbg.getString(0),
                            funLvbg.getString(1),
                            funLvBorder,
                            funLvBorderW,
                            Uri.parse(funLvLogo),
                            funLvTxt,
                            startPadding,
                            height);
                } else {
                    span.update(funLvbg.getString(0),
                            funLvbg.getString(1),
                            funLvBorder,
                            funLvBorderW,
                            Uri.parse(funLvLogo),
                            funLvTxt,
                            startPadding,
                            height);
                }
                textView.addHolder(span);
                {
                    sb.append("X ");
                    sb.setSpan(span, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // Moves past the receiver placeholder.
                start += 2;
            }
            {
                String toUser = map.getString("toUser");
                start += toUser.length();
                sb.append(toUser);
            }
            // start now equals sb's length, so the logo placeholder begins here. Example: sender
            // "Ann" gives 5, or 7 with a receiver tag; receiver "Bo" then gives 9, or 7 without
            // the tag.
            int imgStart = start;
            int imgEnd = imgStart + 1;

            String logoUrl = map.getString("logoUrl");
            {
                logoSpan.setUri(Uri.parse(logoUrl));
                sb.append("X ");
                sb.setSpan(logoSpan, imgStart + 0, imgEnd + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            {
                // doText follows the trailing space of the logo placeholder.
                sb.append(map.getString("doText"));
            }

        }
        // A non-map object yields empty text.
        textView.setText(sb);
    }
}
