/*
 * Displays a notice that a doubling mode is active, built from the "scene" and "doubleCount"
 * values. setupViews restyles the base layout, appends a small tip label below its existing
 * children and overlays a fixed image at the top-left corner; setData rewrites only the main text.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

public class LuckyDoubleTipView extends BaseMessageView {
    protected SimpleDraweeView imageView;
    protected TextView tipText;

    public LuckyDoubleTipView(Context context) {
        super(context);
        setupViews(context);
    }

    private void setupViews(Context context) {
        textView.setTextColor(Color.parseColor("#FCEE68"));
        rootLayout.setBackgroundResource(R.drawable.ll_backgroud4);

        // The cast requires rootLayout's current params to be FrameLayout.LayoutParams; only the
        // top margin is changed and the rest are kept.
        FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        l.topMargin = (int) PixelUtil.toPixelFromDIP(5);
        rootLayout.setLayoutParams(l);
        
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        tipText = new TextView(this.context);
        Drawable drawable1 = context.getDrawable(R.mipmap.jinli_gp_ic_more);
        // setCompoundDrawables uses the drawable's existing bounds, so they must be set first for
        // the arrow to appear at 4 by 8 dip.
        drawable1.setBounds(0, 0, (int)PixelUtil.toPixelFromDIP(4), (int)PixelUtil.toPixelFromDIP(8));
        tipText.setCompoundDrawables(null, null, drawable1,null);
        tipText.setBackgroundResource(R.drawable.btn_background);
        tipText.setTextColor(Color.parseColor("#236D68"));
        tipText.setTextSize(10f);
        tipText.setText("点击进入");
        int padding = (int) PixelUtil.toPixelFromDIP(5);
        int padding2 = (int) PixelUtil.toPixelFromDIP(2);
        tipText.setPadding(padding, padding2, padding, padding2);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The tip text is centred inside the vertical layout.
        lp.gravity = Gravity.CENTER;
        tipText.setLayoutParams(lp);
        // Added after rootLayout's existing children, so in the vertical layout it sits below
        // them.
        rootLayout.addView(tipText);

        imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setFadeDuration(0);

        // Fixed at 34 by 12 dip and pinned to the top-left corner of this view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) PixelUtil.toPixelFromDIP(34), (int) PixelUtil.toPixelFromDIP(12));
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.mipmap.jinli_gp_ic_yun);

        // Added as the last child of this view, so it draws above the children added before it.
        addView(imageView);
    }

    @Override
    public void setData(Object data) {
        if (data.equals(this.data)) return;
        this.data = data;

        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (data instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) data;
            // The count is appended as an int; a value that is not a map leaves the builder empty
            // and clears the text.
            builder.append("最强锦鲤加倍玩法已触发，在" + map.getString("scene") + "垂钓大奖概率触发增加" + map.getInt("doubleCount")+"倍，快来参加！");
        }

        textView.setText(builder);
    }
}
