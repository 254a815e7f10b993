/*
 * Builds a fuller gift announcement. Five template pieces in "texts" are interleaved with
 * userName, scene, count and giftName, with a built-in literal for any empty piece, and userName
 * and giftName are highlighted. A fixed-size badge image sits at the frame's top-left, and the
 * content layout is pushed down so the badge overlaps its top edge.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

public class RichGiftMessageView extends BaseMessageView {
    /**
     * Badge image added to this frame last in initView, so it draws above the children added
     * before it.
     */
    protected SimpleDraweeView badgeView;
    public RichGiftMessageView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        textView.setTextColor(Color.WHITE);
        textView.setTextIsSelectable(true);
        rootLayout.setBackgroundResource(R.drawable.ll_backgroud4);

        // Assumes rootLayout already carries FrameLayout params. The 5dp top margin lets the
        // 12dp-tall badge straddle the content's top edge.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.topMargin = (int) PixelUtil.toPixelFromDIP(5);
        rootLayout.setLayoutParams(layoutParams);

        badgeView = new SimpleDraweeView(context);
        // A zero fade makes the badge appear at once instead of fading in.
        badgeView.getHierarchy().setFadeDuration(0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) PixelUtil.toPixelFromDIP(34), (int) PixelUtil.toPixelFromDIP(12));
        params.gravity = Gravity.LEFT | Gravity.TOP;
        badgeView.setLayoutParams(params);
        badgeView.setImageResource(R.mipmap.jinli_gp_ic_yun);
        addView(badgeView);
    }

    @Override
    public void setData(Object object) {
        // object must be non-null, and an equal message keeps the current text. A non-ReadableMap
        // leaves the text empty, and "texts" needs at least five entries.
        if (object.equals(data)) return;
        this.data = object;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (object instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) object;
            ReadableArray array = map.getArray("texts");
            String title = array.getString(0);
            // Offsets follow the builder's length. The default title is seven characters, so start
            // becomes 7 and the userName span begins right after it.
            int start = title.length();
            if (start > 0) {
                builder.append(title);
            } else {
                builder.append("鸿福齐天，恭喜");
                start += 7;
            }

            String userName = map.getString("userName");
            int end = start + userName.length();
            builder.append(userName);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FCEE68")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = end;
            title = array.getString(1);
            end += title.length();
            // end > start holds only when the piece is non-empty. With every default and userName
            // "Ann", scene "Lake", count "3", the name spans [7, 10), the scene ends at 15, the
            // count at 18, and the gift starts at 19.
            if (end > start) {
                builder.append(title);
            } else {
                builder.append("在");
                end += 1;
            }

            String sceneName = map.getString("scene");
            end += sceneName.length();
            builder.append(sceneName);

            start = end;
            title = array.getString(2);
            end += title.length();
            if (end > start) {
                builder.append(title);
            } else {
                builder.append("发现");
                end += 2;
            }

            // count is plain text; adding its length keeps the offsets after it aligned.
            String numberValue = map.getString("count");
            end += numberValue.length();
            builder.append(numberValue);

            start = end;
            title = array.getString(3);
            end += title.length();
            if (end > start) {
                builder.append(title);
            } else {
                builder.append("只");
                end += 1;
            }

            start = end;
            String privateObj = map.getString("giftName");
            end += privateObj.length();
            builder.append(privateObj);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FCEE68")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = end;
            title = array.getString(4);
            end += title.length();
            // The last piece needs no offset update, since no span follows it.
            if (end > start) {
                builder.append(title);
            } else {
                builder.append("偷偷的偷偷的我不告诉你！");
            }
        }
        textView.setText(builder);
    }
}
