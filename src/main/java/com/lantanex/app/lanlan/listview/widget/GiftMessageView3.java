/*
 * Builds a gift announcement from a map. Four template pieces in "texts" are interleaved with
 * userName, scene and giftName, and any empty piece is replaced by a built-in literal. userName
 * and giftName get a highlight colour, and the root gets a fixed background with white, selectable
 * text.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.lantanex.app.lanlan.listview.R;

public class GiftMessageView3 extends BaseMessageView {

    public GiftMessageView3(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        textView.setTextColor(Color.WHITE);
        textView.setTextIsSelectable(true);
        rootLayout.setBackgroundResource(R.drawable.ll_backgroud3);
    }

    @Override
    public void setData(Object object) {
        // object must be non-null, and an equal message keeps the current text. A non-ReadableMap
        // leaves the text empty, and "texts" needs at least four entries.
        if (object.equals(data)) return;
        this.data = object;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (object instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) object;
            ReadableArray array = map.getArray("texts");
            String title = array.getString(0);
            // start and end track the builder's length so that span offsets stay correct. Each
            // fallback branch adds its literal's length; the two-character default title makes
            // start 2.
            int start = title.length();
            if (start > 0) {
                builder.append(title);
            } else {
                builder.append("恭喜");
                start += 2;
            }

            String userName = map.getString("userName");
            int end = start + userName.length();
            builder.append(userName);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FCEE68")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = end;
            title = array.getString(1);
            end += title.length();
            // end > start holds only when the template piece is non-empty.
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
                builder.append("垂钓获得");
                // Adding the four characters of the fallback literal makes the gift name's span
                // begin after it.
                end += 4;
            }

            start = end;
            String privateObj = map.getString("giftName");
            end += privateObj.length();
            builder.append(privateObj);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FCEE68")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = end;
            title = array.getString(3);
            end += title.length();
            // The last piece needs no offset update, since no span follows it.
            if (end > start) {
                builder.append(title);
            } else {
                builder.append("奖励，运气真棒！");
            }
        }
        textView.setText(builder);
    }
}
