/*
 * Renders a room entry message from a ReadableMap as one spannable text. When "stype" is present
 * it builds a fixed welcome prompt for type 1 or 2 and returns; otherwise it lays out optional
 * badges, a coloured clickable name, the message text, an optional fromNickName and an optional
 * mount image, then a closing word. Image badges are span objects kept in fields and reused across
 * calls, each added to or removed from textView's holders as it appears or disappears. Every badge
 * takes a two-character "X " placeholder whose first character carries the span, so the running
 * index grows by 2 per badge.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入房间
 */
public class EnterRoomMessageView2 extends BaseMessageView {
    /**
     * Computed once when the class loads; square badges and the medal height use it.
     */
    private static final int iconSize = Math.round(PixelUtil.toPixelFromDIP(18)); // 图标宽度

    /**
     * Created in initView without an image; setData only sets its URI.
     */
    private FrescoImageSpan jobBadge = null;    // 职位
    private FrescoImageSpan newUserBadge = null;
    /**
     * Medal spans shown by the last setData, in display order; spareMedalSpans holds spans no
     * longer shown, kept for reuse before any new span is made.
     */
    private List<FrescoImageSpan> medalSpans = new ArrayList<>();
    private List<FrescoImageSpan> spareMedalSpans = new ArrayList<>();
    private FrescoImageSpan noobGiftBadge = null;    // 送新人礼图标

    private FrescoImageSpan cuteBadge = null;
    private RoundTagSpan funLevelBadge = null;
    private RoundBackgroundSpan welcomeSpan = null;
    /**
     * A stype message creates this alongside welcomeSpan whenever welcomeSpan is still null,
     * replacing any entry listener; the badge path creates an entry listener only when this is
     * null.
     */
    private ViewClickSpan clickListener = null;

    private FrescoImageSpan carBadge = null;    // 坐骑
    public EnterRoomMessageView2(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        jobBadge = new FrescoImageSpan(context, new Rect(0,0, iconSize, iconSize));

        // setMovementMethod lets click spans receive touches but also marks the TextView clickable
        // and long-clickable, so the two calls below must stay after it to turn that off.
        textView.setMovementMethod(ClickableMovementMethod.getInstance());
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    @Override
    public void setData(Object data) {
        // data must be non-null; equal data leaves the text and holders as they are.
        if (data.equals(this.data)) return;
        this.data = data;

        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (data instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) data;

            // stype messages get white text and skip every badge; a type other than 1 or 2 leaves
            // the builder empty and clears the text.
            if (map.hasKey("stype")) {
                int type = map.getInt("stype");
                textView.setTextColor(Color.WHITE);
                if ( type == 1) {
                    builder.append("欢迎房主回家!"+"  ");
                    if (welcomeSpan == null) {
                        welcomeSpan = new RoundBackgroundSpan(Color.parseColor("#FC0F95"), Color.WHITE, PixelUtil.toPixelFromSP(10), PixelUtil.toPixelFromDIP(4));
                        clickListener = new WelcomeClickListener(this);
                    }
                    builder.append("编辑欢迎语");
                    // The greeting is seven characters plus two spaces, so the five-character edit
                    // label runs from 9 to 14, and the second line, a newline plus thirteen
                    // characters, from 14 to 28.
                    builder.setSpan(welcomeSpan, 9, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(clickListener, 9, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("\n点击进入房间管理编辑欢迎语");
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FC0F95")), 14, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (type == 2){
                    String name = map.getString("name");
                    int index = 0;
                    builder.append(name);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(map.getString("color"))), index, index + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index += name.length();
                    builder.append(" 来了 ");
                    // " 来了 " is four characters: for a name of length 2 the name spans 0 to 2 and
                    // the four-character welcome label 6 to 10.
                    index += 4;
                    if (welcomeSpan == null) {
                        welcomeSpan = new RoundBackgroundSpan(Color.parseColor("#FC0F95"), Color.WHITE, PixelUtil.toPixelFromSP(10), PixelUtil.toPixelFromDIP(4));
                        clickListener = new NewcomerClickListener(this);
                    }
                    builder.append("欢迎Ta");
                    builder.setSpan(welcomeSpan, index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(clickListener, index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("\nTA是初来乍到的新人");
                }
                textView.setText(builder);
                // Returns before the badge section, so holder registration is left unchanged.
                return;
            } else {
                textView.setTextColor(Color.parseColor("#C3FAFF"));
            }

            int index = 0;
            String jobUrl = map.getString("jobUrl");
            // An empty URL drops the badge and unregisters its holder; getString must return
            // non-null for length to be read.
            if (jobUrl.length() != 0) {
                jobBadge.setUri(Uri.parse(jobUrl));

                builder.append("X ");
                // Only the "X" carries the span; the space after it separates badges.
                builder.setSpan(jobBadge, index, index+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.addHolder(jobBadge);
                index += 2;
            } else {
                textView.removeHolder(jobBadge);
            }

            String newUserUrl = map.getString("newUser");
            if (newUserUrl.length() != 0) {
                // Created on the first non-empty URL; later messages only swap the URI.
                if (newUserBadge == null) {
                    newUserBadge = new FrescoImageSpan(context, Uri.parse(newUserUrl), new Rect(0, 0, iconSize, iconSize));
                } else {
                    newUserBadge.setUri(Uri.parse(newUserUrl));
                }
                builder.append("X ");
                builder.setSpan(newUserBadge, index, index+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.addHolder(newUserBadge);
                index += 2;
            } else {
                textView.removeHolder(newUserBadge);
            }

            ReadableArray medalList     = map.getArray   ("medalList");
            int count = medalList.size();
            int i = 0;
            FrescoImageSpan span;
            for (; i < count; i++) {
                ReadableMap m = medalList.getMap(i);
                // Existing slots are updated in place and are already registered, so only spans
                // newly appended to medalSpans get addHolder; width comes from the medal's "size"
                // in dip, height is iconSize.
                if (i < medalSpans.size()) {
                    span = medalSpans.get(i);
                    span.setUriWithBounds(Uri.parse(m.getString("url")), new Rect(0, 0, Math.round(PixelUtil.toPixelFromDIP(m.getDouble("size"))), iconSize));
                } else {
                    if (spareMedalSpans.size() > 0) {
                        // Spares come from the front of the pool before any new span is allocated.
                        span = spareMedalSpans.remove(0);
                        span.setUriWithBounds(Uri.parse(m.getString("url")), new Rect(0, 0, Math.round(PixelUtil.toPixelFromDIP(m.getDouble("size"))), iconSize));
                    } else {
                        span = new FrescoImageSpan(context, Uri.parse(m.getString("url")), new Rect(0, 0, Math.round(PixelUtil.toPixelFromDIP(m.getDouble("size"))), iconSize));
                    }
                    textView.addHolder(span);
                    medalSpans.add(span);
                }
                builder.append("X ");
                builder.setSpan(span, index, index+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index += 2;
            }
            // Walks down from the end so each remove leaves lower indices unchanged: with three
            // old medals and one new, indices 2 and 1 move to the spare pool, leaving one.
            for (int j = medalSpans.size()-1; j >= i; --j) {
                textView.removeHolder(medalSpans.get(j));
                spareMedalSpans.add(medalSpans.remove(j));
            }

            String noobGiftUrl = map.getString("noobGift");
            if (noobGiftUrl.length() != 0) {
                if (noobGiftBadge == null) {
                    noobGiftBadge = new FrescoImageSpan(context, Uri.parse(noobGiftUrl), new Rect(0, 0, iconSize, iconSize));
                } else {
                    noobGiftBadge.setUri(Uri.parse(noobGiftUrl));
                }
                builder.append("X ");
                builder.setSpan(noobGiftBadge, index, index+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.addHolder(noobGiftBadge);
                index += 2;
            } else {
                textView.removeHolder(noobGiftBadge);
            }

            // The level tag is always shown; funLvbg must hold at least two entries, read as
            // colour strings.
            ReadableArray bgColor = map.getArray("funLvbg");
            String arcColor = map.getString("funLvBorder");
            String text = map.getString("funLvTxt");
            int boxStrokeW = (int)Math.round(map.getDouble("funLvBorderW"));
            String logoUrl = map.getString("funLvLogo");
            // Registered once on creation; later calls update the same span in place, so it stays
            // registered.
            if (funLevelBadge == null) {
                funLevelBadge = new RoundTagSpan(context, bgColor.getString(0), bgColor.getString(1),
                        arcColor, boxStrokeW,
                        Uri.parse(logoUrl), text,
                        (int)PixelUtil.toPixelFromDIP(6), (int)PixelUtil.toPixelFromDIP(12));
                textView.addHolder(funLevelBadge);
            } else {
                funLevelBadge.update(
                        bgColor.getString(0), bgColor.getString(1),
                        arcColor, boxStrokeW,
                        Uri.parse(logoUrl), text,
                        (int)PixelUtil.toPixelFromDIP(6), (int)PixelUtil.toPixelFromDIP(12));
            }
            builder.append("X ");
            builder.setSpan(funLevelBadge, index, index+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += 2;

            String cuteUrl = map.getString("cuteUrl");
            if (cuteUrl.length() != 0) {
                if (cuteBadge == null) {
                    // Width comes from "cuteWidth" only when the span is first made; later
                    // messages keep that width and change only the URI.
                    cuteBadge = new FrescoImageSpan(context, Uri.parse(cuteUrl), new Rect(0, 0, Math.round(PixelUtil.toPixelFromDIP(map.getDouble("cuteWidth"))), iconSize));
                } else {
                    cuteBadge.setUri(Uri.parse(cuteUrl));
                }

                builder.append("X ");
                builder.setSpan(cuteBadge, index, index+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.addHolder(cuteBadge);
                index += 2;
            } else {
                textView.removeHolder(cuteBadge);
            }

            String name = map.getString("name");
            builder.append(name);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(map.getString("color"))), index, index + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += name.length();
            if (clickListener == null) {
                clickListener = new EnterRoomClickListener(this);
            }
            // The click span covers just the name, from index minus the name length to index.
            builder.setSpan(clickListener, index - name.length(), index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            text = map.getString("text");
            // Appended without a colour span, so it takes the text colour set above.
            builder.append(text);
            index += text.length();

            String fromnameTxt = map.getString("fromNickName");
            if (fromnameTxt.length() != 0) {
                builder.append(fromnameTxt);
                // Coloured with the same "color" value as the name.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(map.getString("color"))), index, index + fromnameTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index += fromnameTxt.length();
            }

            String carUrl = map.getString("carUrl");
            if (carUrl.length() != 0) {
                builder.append("驾着");
                // Arguments are evaluated left to right, so the span starts at the old index and
                // ends two later, and index itself advances by 2.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#C3FAFF")), index, index += 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (carBadge == null) {
                    // The mount image is a 24 dip square, larger than the other badges.
                    int s = (int)PixelUtil.toPixelFromDIP(24);
                    carBadge = new FrescoImageSpan(context, Uri.parse(carUrl), new Rect(0, 0, s, s));
                } else {
                    carBadge.setUri(Uri.parse(carUrl));
                }
                builder.append("X ");
                // index is not advanced after this placeholder since nothing later reads it.
                builder.setSpan(carBadge, index, index+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.addHolder(carBadge);
            } else {
                textView.removeHolder(carBadge);
            }
            // Appended in every badge message, with or without a mount.
            builder.append("来了");
        }

        textView.setText(builder);
    }
}
