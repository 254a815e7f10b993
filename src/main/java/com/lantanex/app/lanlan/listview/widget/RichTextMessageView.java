/*
 * Renders a message as a leading icon tag followed by a "contentList" of text runs (type 0) and
 * inline images (type 1), with optional per-item colour, size, rounding and click events. An
 * optional "url" gives the row a loaded background. The current url is kept in a field and on
 * rootLayout's tag, so late loads for an old url are ignored and a url change first falls back to
 * the default background. Image spans are reused across messages: they move between an active
 * list, whose entries are registered with the text view as holders, and a recycle list.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

import java.util.ArrayList;
import java.util.List;

public class RichTextMessageView extends CachedDrawableView {
    /**
     * Background url of the current message. The load runnables compare against it to drop stale
     * results, and it is only assigned when a non-empty url arrives.
     */
    String url;
    /**
     * Active image spans in content order: the i-th entry serves the i-th image item, and each one
     * is registered as a holder on textView.
     */
    private List<FrescoImageSpan> imageSpans = new ArrayList<>();
    /**
     * Spans detached from textView, kept for later image items.
     */
    private List<FrescoImageSpan> recycledSpans = new ArrayList<>();
    /**
     * Created on the first message and updated in place afterwards, so it is added as a holder
     * only once.
     */
    private IconTagSpan brotherSpan = null;

    public RichTextMessageView(@NonNull Context context) {
        super(context);
        // The evt items' click spans are reached through the movement method; the text view itself
        // takes no click, so other taps reach the row.
        textView.setMovementMethod(ClickableMovementMethod.getInstance());
        textView.setClickable(false);
        textView.setLongClickable(false);
    }

    @Override
    public void setData(Object object) {
        // object must be non-null, and an equal message keeps the current text. A non-ReadableMap
        // gives empty text.
        if (object.equals(data)) return;
        this.data = object;
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (object instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) object;
            if (map.hasKey("url") && !TextUtils.isEmpty(map.getString("url"))) {
                url = map.getString("url");
                Rect paddingRect = new Rect();
                // Any padding key turns off the default padding. Sides without a key stay 0 in the
                // rect passed to loadDrawable.
                Boolean usePadding = true;
                if (map.hasKey("paddingTop")) {
                    paddingRect.top = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingTop")));
                    usePadding = false;
                }
                if (map.hasKey("paddingBottom")) {
                    paddingRect.bottom = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingBottom")));
                    usePadding = false;
                }
                if (map.hasKey("paddingLeft")) {
                    paddingRect.left = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingLeft")));
                    usePadding = false;
                }
                if (map.hasKey("paddingRight")) {
                    paddingRect.right = Math.round(PixelUtil.toPixelFromDIP(map.getInt("paddingRight")));
                    usePadding = false;
                }

                if (usePadding) {
                    int horizontal = (int) PixelUtil.toPixelFromDIP(13);
                    int vertical = (int) PixelUtil.toPixelFromDIP(13);
                    rootLayout.setPadding(horizontal, vertical, horizontal, vertical);
                }

                // The tag holds the url set by the previous call that had one.
                String tagUrl = (String) rootLayout.getTag();
                if (tagUrl == null || tagUrl.equals(url)) {
                    // first or unchanged background url: load without resetting to the default background
                    loadDrawable(context, url, paddingRect, new HeaderImageCallback(this));
                } else {
                    // For a changed url, the default background shows until the new image arrives,
                    // so the previous image does not linger.
                    rootLayout.setBackgroundResource(R.drawable.ll_backgroud);
                    loadDrawable(context, url, paddingRect, new HeaderPlaceholderImageCallback(this));
                }
                rootLayout.setTag(url);
            } else {
                // Without a url, the row uses the default background with 13dp padding on every
                // side.
                rootLayout.setBackgroundResource(R.drawable.ll_backgroud);
                int horizontal = (int) PixelUtil.toPixelFromDIP(13);
                int vertical = (int) PixelUtil.toPixelFromDIP(13);
                rootLayout.setPadding(horizontal, vertical, horizontal, vertical);
            }

            String brotherName = map.getString("brotherName");
            String brotherIcon = map.getString("brotherIcon");
            String brotherNameColor = map.getString("brotherTextColor");
            // brotherBgColors must hold at least two colours, and brotherIcon is parsed as a Uri.
            ReadableArray brotherColors = map.getArray("brotherBgColors");
            String brotherBorderColor = map.getString("brotherBorderColor");
            ReadableArray array = map.getArray("contentList");
            int height = (int) PixelUtil.toPixelFromDIP(1);
            int tagHeight = (int) PixelUtil.toPixelFromDIP(12);
            if (brotherSpan == null) {
                brotherSpan = new IconTagSpan(context, brotherColors.getString(0), brotherColors.getString(1), brotherBorderColor, height, Uri.parse(brotherIcon), brotherName, brotherNameColor, (int) PixelUtil.toPixelFromDIP(6), tagHeight);
                textView.addHolder(brotherSpan);
            } else {
                brotherSpan.update(brotherColors.getString(0), brotherColors.getString(1), brotherBorderColor, height, Uri.parse(brotherIcon), brotherName, brotherNameColor, (int) PixelUtil.toPixelFromDIP(6), tagHeight);
            }
            // "X " is a placeholder: the tag span replaces character 0 and the space separates it,
            // so content starts at offset 2.
            spannable.append("X ");
            spannable.setSpan(brotherSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int size = array.size();
            int index = 0;
            // start tracks the builder's length. For a text run "hi", an image, then "ok", the run
            // covers [2, 4), the image span sits on 4, and "ok" covers [6, 8).
            int start = 2;
            for (int i = 0; i < size; i++) {
                ReadableMap item = array.getMap(i);
                int type = item.getInt("type");
                String content = item.getString("content");
                // Types other than 0 and 1 append nothing and leave the offsets unchanged.
                if (type == 0) {
                    int length = content.length();
                    spannable.append(content);
                    if (item.hasKey("color")) {
                        String color = item.getString("color");
                        if (color != null)
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (item.hasKey("fontSize")) {
                        int fontSize = item.getInt("fontSize");
                        // 0 means no size. Otherwise sp is converted to pixels, matching
                        // AbsoluteSizeSpan with dip set to false.
                        if (fontSize != 0) {
                            fontSize = Math.round(PixelUtil.toPixelFromSP(fontSize));
                            spannable.setSpan(new AbsoluteSizeSpan(fontSize, false), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    if (item.hasKey("evt")) {
                        int evt = item.getInt("evt");
                        spannable.setSpan(new TextEventClickListener(this, evt), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start = start + length;
                } else if (type == 1) {
                    int width = item.getInt("width");
                    int viewHeight = item.getInt("height");
                    Rect rect2 = new Rect(0, 0, Math.round(PixelUtil.toPixelFromDIP(width)), Math.round(PixelUtil.toPixelFromDIP(viewHeight)));
                    FrescoImageSpan span;
                    // index counts image items. A slot below imageSpans.size is already
                    // registered, so only spans that are new or come from the recycle list are
                    // added as holders.
                    if (index < imageSpans.size()) {
                        span = imageSpans.get(index);
                        span.setUriWithBounds(Uri.parse(content), rect2);
                    } else {
                        if (recycledSpans.size() > 0) {
                            span = recycledSpans.remove(0);
                            span.setUriWithBounds(Uri.parse(content), rect2);
                        } else {
                            span = new FrescoImageSpan(context, Uri.parse(content), rect2);
                        }
                        imageSpans.add(span);
                        textView.addHolder(span);
                    }
                    // A reused span's round and corner settings are reset when the item has none.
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
                    // Each image takes two characters. The span covers the first, so start
                    // advances by 2.
                    spannable.append("X ");
                    spannable.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (item.hasKey("evt")) {
                        int evt = item.getInt("evt");
                        spannable.setSpan(new ImageEventClickListener(this, evt), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start = start + 2;
                    index++;
                }
            }
            // detach image spans no longer used and keep them for reuse
            for (int i = imageSpans.size() - 1; i >= index; i--) {
                textView.removeHolder(imageSpans.get(i));
                recycledSpans.add(imageSpans.remove(i));
            }
        }
        textView.setText(spannable);
    }
}
