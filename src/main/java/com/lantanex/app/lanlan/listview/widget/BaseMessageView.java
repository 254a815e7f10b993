/*
 * A shared base for message rows: it inflates the common row layout into this FrameLayout, keeps
 * the root layout and the SQTextView, and forwards taps and long presses on the whole row to the
 * ItemEventListener with position 0 and the current data. Subclasses fill the text and background
 * in setData and assign data themselves.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lantanex.app.lanlan.listview.R;

public abstract class BaseMessageView extends FrameLayout implements MessageItemView, View.OnClickListener, View.OnLongClickListener {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final LinearLayout rootLayout;
    protected final SQTextView textView;
    protected ItemEventListener listener = null;
    /**
     * Subclasses assign this in setData; the click handlers here and ClickSpan read it.
     */
    protected Object data;

    public BaseMessageView(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.rootLayout = (LinearLayout) this.inflater.inflate(R.layout.msg_item, this, true).findViewById(R.id.ll_root);
        this.textView = (SQTextView) this.rootLayout.findViewById(R.id.tv_txt);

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
            // Returning the listener's answer lets it decide whether the long press is consumed.
            return this.listener.onItemLongClick(v, 0, this.data);
        }
        return false;
    }

    @Override
    public void setOnItemClickListener(ItemEventListener listener) {
        this.listener = listener;
    }
}
