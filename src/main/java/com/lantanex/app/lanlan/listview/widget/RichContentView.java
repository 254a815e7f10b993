/*
 * Renders a ReadableMap of mixed content: an optional background image with padding, then a list
 * of text and image items appended into one spannable. Text items (type 0) may carry a color, a
 * size and a click event; image items (type 1) reuse FrescoImageSpans kept between calls, taking
 * them first from imageSpans by position, then from recycledSpans, and only then creating new
 * ones. After the loop the spans past those used move to recycledSpans and their holders are
 * removed from textView, so imageSpans holds exactly the spans the new text shows.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本展示
 */
public class RichContentView extends CachedDrawableView {

    /**
     * Ordered by use: index n is the span of the nth image item, and each has its holder added to
     * textView.
     */
    private List<FrescoImageSpan> imageSpans = new ArrayList<>(); // 图片
    /**
     * Spans no longer shown, with their holders removed; they are taken back from the front before
     * any new span is made.
     */
    private List<FrescoImageSpan> recycledSpans = new ArrayList<>(); // 图片回收

    /**
     * The background URL of the current data, compared with the one stored in rootLayout's tag.
     */
    String url;

    public RichContentView(Context context) {
        super(context);
        // The evt items' click spans are reached through the movement method; the text view itself
        // takes no click, so other taps reach the row.
        textView.setMovementMethod(ClickableMovementMethod.getInstance());
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    @Override
    public void setData(Object data) {
        // data must not be null, since equals is called on it.
        if (data.equals(this.data)) return;

        this.data = data;
        // charOffset is the builder's length so far, where the next item's spans start; spanOffset
        // counts image items used in this call.
        int charOffset = 0, spanOffset = 0;
        int spanStart, spanEnd;
        int width, height, length;
        String str, color; int fontSize;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        FrescoImageSpan span;
        if (data instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) data;

            // 背景图
            if (map.hasKey("url") && !TextUtils.isEmpty(map.getString("url"))) {
                url = map.getString("url");

                Rect rect = new Rect();
                // Any one padding key turns off the default padding; sides without a key stay 0 in
                // the rectangle handed to loadDrawable.
                Boolean useDefaultPadding = true;
                // 上边距
                if (map.hasKey("paddingTop")) {
                    // Padding values are read as dp and rounded to pixels.
                    rect.top = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingTop")));
                    useDefaultPadding = false;
                }
                // 底部边距
                if (map.hasKey("paddingBottom")) {
                    rect.bottom = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingBottom")));
                    useDefaultPadding = false;
                }
                // 左边距
                if (map.hasKey("paddingLeft")) {
                    rect.left = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingLeft")));
                    useDefaultPadding = false;
                }
                // 右边距
                if (map.hasKey("paddingRight")) {
                    rect.right = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingRight")));
                    useDefaultPadding = false;
                }
                if (useDefaultPadding) {
                    int padding = (int) PixelUtil.toPixelFromDIP(10);
                    int paddingV = (int) PixelUtil.toPixelFromDIP(6);
                    rootLayout.setPadding(padding, paddingV, padding, paddingV);
                }

                // The tag holds the URL this layout loaded last; this local variable hides the
                // field, which is read as this.url.
                String url = (String) rootLayout.getTag();
                // With no earlier URL or the same URL the image loads with ItemImageCallback; a
                // different URL first resets the background to the default resource and loads with
                // ItemImageSwapCallback.
                if (url == null || url.equals(this.url)) {
                    loadDrawable(context, this.url, rect, new ItemImageCallback(this));
                } else {
                    rootLayout.setBackgroundResource(R.drawable.ll_backgroud);
                    loadDrawable(context, this.url, rect, new ItemImageSwapCallback(this));
                }
                // Stored so the next setData can tell whether the background URL changed.
                rootLayout.setTag(this.url);
            } else {
                rootLayout.setBackgroundResource(R.drawable.ll_backgroud);
                int padding = (int) PixelUtil.toPixelFromDIP(10);
                int paddingV = (int) PixelUtil.toPixelFromDIP(6);
                rootLayout.setPadding(padding, paddingV, padding, paddingV);
            }

            // 文本
            ReadableArray array = map.getArray("contentList");
            // contentList must be present; an empty list gives text with no items, and every image
            // span then moves to the recycled list.
            int size = array.size();
            spanOffset = 0;
            ReadableMap item;
            for (int i = 0; i < size; i++) {
                item = array.getMap(i);

                int type = item.getInt("type");
                str = item.getString("content");
                if (type == 0) {
                    length = str.length();
                    builder.append(str);

                    // 颜色
                    if (item.hasKey("color")) {
                        color = item.getString("color");
                        if (color != null) {
                            // The color covers only this item's characters: a first item "Hi" is
                            // colored 0 to 2, and charOffset then becomes 2.
                            builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), charOffset, charOffset + length, 33);
                        }
                    }

                    // 字体大小
                    if (item.hasKey("fontSize")) {
                        fontSize = item.getInt("fontSize");
                        // A fontSize of 0 means no size span; other values are taken as sp and
                        // rounded to pixels.
                        if (fontSize != 0) {
                            fontSize = Math.round(PixelUtil.toPixelFromSP(fontSize));
                            builder.setSpan(new AbsoluteSizeSpan(fontSize, false), charOffset, charOffset + length, 33);
                        }
                    }

                    if (item.hasKey("evt")) {
                        int evt = item.getInt("evt");
                        // The click span is reached through the shared ClickableMovementMethod,
                        // since the text view itself takes no clicks.
                        builder.setSpan(new ItemTextClickListener(this, evt), charOffset, charOffset + length, 33);
                    }

                    charOffset += length;
                } else if (type == 1) {
                    // 图片
                    width = item.getInt("width");
                    // Width and height are read as dp and become a rectangle at the origin in
                    // pixels.
                    height = item.getInt("height");
                    Rect rect = new Rect(0, 0,
                            Math.round(PixelUtil.toPixelFromDIP(width)),
                            Math.round(PixelUtil.toPixelFromDIP(height)));
                    // A span already at this position is kept and only given the new URI and
                    // bounds, so its holder stays registered.
                    if (spanOffset < imageSpans.size()) {
                        span = imageSpans.get(spanOffset);
                        span.setUriWithBounds(Uri.parse(str), rect);
                    } else {
                        if (recycledSpans.size() > 0) {
                            span = recycledSpans.remove(0);
                            span.setUriWithBounds(Uri.parse(str), rect);
                        } else {
                            span = new FrescoImageSpan(context, Uri.parse(str), rect);
                        }
                        // A recycled or new span joins the end of imageSpans and its holder is
                        // added to textView.
                        imageSpans.add(span);
                        textView.addHolder(span);
                    }

                    // Only the presence of the key turns on circle cropping; both settings are set
                    // every time because a reused span keeps its previous values.
                    if (item.hasKey("roundAsCircle")) {
                        span.setRoundAsCircle(true);
                    } else {
                        span.setRoundAsCircle(false);
                    }
                    if (item.hasKey("cornersRadius")) {
                        span.setCornerRadius(item.getInt("cornersRadius"));
                    } else {
                        span.setCornerRadius(0);
                    }

                    // The span replaces the first character of the two-character placeholder, with
                    // the space after it.
                    builder.append("X ");
                    builder.setSpan(span, charOffset, charOffset + 1, 33);

                    // The click span sits on the same single character as the image.
                    if (item.hasKey("evt")) {
                        int evt = item.getInt("evt");
                        builder.setSpan(new ItemImageClickListener(this, evt), charOffset, charOffset + 1, 33);
                    }

                    // Skips both placeholder characters: "Hi" then an image puts the image at 2 to
                    // 3, and the next text starts at 4.
                    charOffset += 2;
                    spanOffset++;
                }
            }
            spanStart = spanOffset; spanEnd = imageSpans.size();
            // Runs from the end so removing by index never shifts a span still to be removed: with
            // 5 spans and 3 used, index 4 goes, then index 3.
            for (int j = spanEnd - 1; j >= spanStart; j--) {
                textView.removeHolder(imageSpans.get(j));
                recycledSpans.add(imageSpans.remove(j));
            }
        }

        // Data that is not a ReadableMap sets empty text without touching the spans.
        textView.setText(builder);
    }
}
