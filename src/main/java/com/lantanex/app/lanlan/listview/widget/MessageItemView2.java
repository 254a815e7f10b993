/*
 * Item view with a text line, a left image and a circular avatar, inflated from a layout into this
 * FrameLayout. Clicks and long clicks anywhere on the item go to one ItemEventListener with
 * position 0 and the current data; setData updates only the avatar.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

/**
 * 消息item
 */
public class MessageItemView2 extends FrameLayout implements MessageItemView, View.OnClickListener, View.OnLongClickListener {
    protected final Context context;
    protected final LayoutInflater inflater;

    protected final LinearLayout rootLayout;
    protected final TextView textView;
    protected final ImageView leftImage;
    protected final DraweeViewEx headImage;
    protected Object data;  // 数据

    protected ItemEventListener itemListener = null;

    public MessageItemView2(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // attachToRoot is true, so the inflated children are added to this view and the returned
        // view is this view itself.
        View view = inflater.inflate(R.layout.msg_item2, this, true);
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root2);
        textView = (TextView) rootLayout.findViewById(R.id.tv_txt2);
        leftImage = (ImageView) rootLayout.findViewById(R.id.img_left2);
        headImage = (DraweeViewEx) rootLayout.findViewById(R.id.img_right2);

        // setRoundAsCircle overrides the corner radius; the 2 dip border is drawn around the
        // circle.
        RoundingParams params = RoundingParams.fromCornersRadius(11.0f);
        params.setRoundAsCircle(true);
        params.setBorder(Color.parseColor("#E1E1E1"), PixelUtil.toPixelFromDIP(2));
        headImage.getHierarchy().setRoundingParams(params);
        // No fade, so a new avatar appears at once.
        headImage.getHierarchy().setFadeDuration(0);

        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (itemListener != null) {
            itemListener.onItemClick(v, 0, data);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemListener != null) {
            // The long click counts as handled only when the listener returns true; with no
            // listener it is not consumed.
            return itemListener.onItemLongClick(v, 0, data);
        }
        return false;
    }

    @Override
    public void setData(Object data) {
        // data must be non-null; equal data skips the update.
        if (data.equals(this.data)) return;
        this.data = data;

        if (data instanceof ReadableMap) {
            ReadableMap map = (ReadableMap) data;
            // A missing or null headIcon leaves the previous avatar in place.
            if (map.hasKey("headIcon") && !map.isNull("headIcon")) {
                String headUrl = map.getString("headIcon");
                headImage.setImageURI(Uri.parse(headUrl));
            }
        }
    }

    @Override
    public void setOnItemClickListener(ItemEventListener listener) {
        itemListener = listener;
    }
}
