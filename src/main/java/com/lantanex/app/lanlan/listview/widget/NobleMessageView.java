/*
 * A row announcing a noble user: an avatar image span, the noble name, the user name and an action
 * label, over either a gradient background from the data or a default drawable. The gradient
 * drawable, avatar span, action span and click span are created once and reused by every setData.
 * Rebinding the row therefore only updates their colours and URI. A tap on the action label goes
 * through ClickSpan to the listener with position 1.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

public class NobleMessageView extends BaseMessageView {

    private GradientDrawable gradientDrawable = null;
    private FrescoImageSpan avatarSpan = null;
    private RoundBackgroundSpan actionSpan;
    private ClickableSpan clickSpan;
    private AbsoluteSizeSpan sizeSpan;


    public NobleMessageView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        this.textView.setTextColor(Color.WHITE);

        this.actionSpan = new RoundBackgroundSpan(0, Color.WHITE, PixelUtil.toPixelFromSP(12), 0);
        this.clickSpan = new ClickSpan(this);
        this.textView.setMovementMethod(ClickableMovementMethod.getInstance());
        this.textView.setClickable(false);
        this.textView.setLongClickable(false);
    }


    @Override
    public void setData(Object data) {
        // data must be non-null; an equal object is not rebound.
        if (data.equals(this.data)) return;
        this.data = data;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (data instanceof ReadableMap) {
            ReadableMap msg = (ReadableMap) data;


            if (msg.hasKey("gradientColor")) {
                ReadableArray colors = msg.getArray("gradientColor");
                // Each entry is a colour string parsed by Color.parseColor, which throws on a
                // format it does not know.
                int[] colorIntArray = new int[colors.size()];
                for (int index = 0, len = colorIntArray.length; index < len; index++) {
                    colorIntArray[index] = Color.parseColor(colors.getString(index));
                }

                if (this.gradientDrawable == null) {
                    this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorIntArray);
                    this.gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    this.gradientDrawable.setCornerRadius(PixelUtil.toPixelFromDIP(16));
                } else {
                    gradientDrawable.setColors(colorIntArray);
                }

                if (msg.hasKey("borderColor")) {
                    String borderColor = msg.getString("borderColor");
                    this.gradientDrawable.setStroke((int) PixelUtil.toPixelFromDIP(1.5), Color.parseColor(borderColor));
                } else {
                    // A zero width clears the border left by an earlier item, since the same
                    // drawable is reused.
                    this.gradientDrawable.setStroke(0, 0);
                }

                this.rootLayout.setBackground(this.gradientDrawable);
            } else {
                this.rootLayout.setBackgroundResource(R.drawable.ll_backgroud);
            }


            String imgUri = msg.getString("uri");
            if (this.avatarSpan == null) {
                int pixelSquare = (int) PixelUtil.toPixelFromDIP(24);
                this.avatarSpan = new FrescoImageSpan(this.context, Uri.parse(imgUri), new Rect(0, 0, pixelSquare, pixelSquare));
            } else {
                this.avatarSpan.setUri(Uri.parse(imgUri));
            }
            ssb.append(" ");//填充1个占位符
            ssb.setSpan(this.avatarSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Registering the span lets SQTextView attach its DraweeHolder and redraw when the
            // image arrives; addHolder ignores a span it already holds.
            this.textView.addHolder(this.avatarSpan);

            String nobleName = msg.getString("nobleName");
            int cursor = 0;
            ssb.append(" ");
            // Index trace with nobleName "Duke" and name "Ann": cursor is 2 after the two leading
            // characters, 6 after Duke, 7 after the space, 10 after Ann and 13 after the three
            // characters of " 驾临".
            cursor = ssb.length();

            ssb.append(nobleName);
            cursor += nobleName.length();

            ssb.append(" ");
            cursor += 1;

            String name = msg.getString("name");
            ssb.append(name);
            cursor += name.length();

            ssb.append(" 驾临");
            cursor += 3;

            int actionBeginIndex = cursor;

            String actionColor = msg.getString("actionColor");
            // The shared action span is recoloured for each item; it paints no box because it was
            // built with background colour 0.
            this.actionSpan.setTextColor(Color.parseColor(actionColor));

            ssb.append(" 开通");
            cursor += 3;
            // Continuing the trace, the action range is 13 to 16: the leading space and the two
            // characters of " 开通". Both the action span and the click span cover it.
            int actionEndIndex = cursor;
            ssb.setSpan(this.actionSpan, actionBeginIndex, actionEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(this.clickSpan, actionBeginIndex, actionEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        this.textView.setText(ssb);
    }
}
