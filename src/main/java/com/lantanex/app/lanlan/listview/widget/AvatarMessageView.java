/*
 * A message row that shows one line of text between a 32 dp icon on the left and a 16 dp icon on
 * the right, inflated from its own row layout instead of through the shared base view. Taps and
 * long presses on the whole row go to the registered ItemEventListener with position 0 and the
 * last object passed to setData. setData only ever replaces the text.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.lantanex.app.lanlan.listview.R;

public class AvatarMessageView extends FrameLayout implements MessageItemView, View.OnClickListener, View.OnLongClickListener {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final LinearLayout rootLayout;
    protected final TextView textView;
    protected final ImageView leftImage;
    protected final SimpleDraweeView rightImage;

    protected ItemEventListener listener = null;
    protected Object data;

    public AvatarMessageView(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // With attachToRoot set to true, the inflated tree is added under this FrameLayout and
        // inflate returns this view, so the lookup searches the new children.
        this.rootLayout = (LinearLayout) this.inflater.inflate(R.layout.msg_item2, this, true).findViewById(R.id.ll_root2);
        this.rootLayout.setBackgroundResource(R.drawable.ll_backgroud2_1);

        this.textView = (TextView) this.rootLayout.findViewById(R.id.tv_txt2);
        this.leftImage = (ImageView) this.rootLayout.findViewById(R.id.img_left2);
        this.rightImage = (SimpleDraweeView) this.rootLayout.findViewById(R.id.img_right2);

        ViewGroup.LayoutParams params = this.leftImage.getLayoutParams();
        // Width and height are converted from dp to pixels for the screen; for example, 32 dp
        // becomes 64 px at a display scale of 2.0.
        params.height = params.width = (int) PixelUtil.toPixelFromDIP(32);
        this.leftImage.setLayoutParams(params);
        this.leftImage.setImageResource(R.mipmap.icon_hi);

        params = this.rightImage.getLayoutParams();
        params.height = params.width = (int) PixelUtil.toPixelFromDIP(16);
        this.rightImage.setLayoutParams(params);
        this.rightImage.setImageResource(R.mipmap.icon_next);

        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onItemClick(v, 0, this.data);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.listener != null) {
            // The listener's return value decides whether the long press is consumed; with no
            // listener, false leaves it unhandled.
            return this.listener.onItemLongClick(v, 0, this.data);
        }
        return false;
    }

    @Override
    public void setData(Object data) {
        // data must be non-null, and an equal object skips the rebind; data that is not a map is
        // still stored but leaves the previous text on screen.
        if (data.equals(this.data)) return;
        this.data = data;
        if (data instanceof ReadableMap) {
            ReadableMap msg = (ReadableMap) data;
            String text = msg.getString("text");
            this.textView.setText(text);
        }

    }

    @Override
    public void setOnItemClickListener(ItemEventListener listener) {
        this.listener = listener;
    }
}
