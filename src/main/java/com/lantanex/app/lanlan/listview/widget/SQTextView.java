/*
 * A text view that hosts Fresco DraweeHolders for the image spans in its text. addHolder registers
 * a span's holder, makes this view the callback of its top-level drawable and attaches it if the
 * view is already in a window. invalidateDrawable and verifyDrawable then recognise those
 * drawables, so image updates redraw the text. Window attach and detach, including temporary
 * detach, are passed on to each live holder.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SQTextView extends AppCompatTextView {

    /**
     * The list holds weak references so it does not keep spans alive; each loop skips entries
     * whose span has been collected.
     */
    private List<WeakReference<DraweeHolderProvider>> holders = new ArrayList<>();

    public SQTextView(Context context) {
        this(context, null);
    }

    public SQTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SQTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHolder(DraweeHolderProvider holder) {
        int len = holders.size();
        for (int i = 0; i < len; i++) {
            DraweeHolderProvider temp = holders.get(i).get();
            // A holder already in the list is ignored, so binding the same span again adds
            // nothing.
            if (temp != null && temp == holder) {
                return;
            }
        }
        holder.getHolder().getTopLevelDrawable().setCallback(this);
        holders.add(new WeakReference<>(holder));
        // A null window token means the view is not attached yet, and onAttachedToWindow will
        // attach the holder later.
        if (getWindowToken() != null) {
            holder.getHolder().onAttach();
        }
    }

    public void removeHolder(DraweeHolderProvider holder) {
        if (holder == null) {
            return;
        }
        // The callback is cleared even when the holder is not in the list; removing at index i is
        // safe because the loop returns at once.
        holder.getHolder().getTopLevelDrawable().setCallback(null);
        int len = holders.size();
        for (int i = 0; i < len; i++) {
            DraweeHolderProvider temp = holders.get(i).get();
            if (temp != null && temp == holder) {
                holders.remove(i);
                return;
            }
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        if (isMyDrawable(drawable)) {
            // A change in an image span's drawable redraws the whole view; other drawables take
            // the normal path.
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    private boolean isMyDrawable(Drawable drawable) {
        int len = holders.size();
        for (int i = 0; i < len; i++) {
            DraweeHolderProvider temp = holders.get(i).get();
            if (temp != null && temp.getHolder().getTopLevelDrawable() == drawable) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        int len = holders.size();
        for (int i = 0; i < len; i++) {
            DraweeHolderProvider temp = holders.get(i).get();
            if (temp != null) {
                temp.getHolder().onDetach();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        int len = holders.size();
        for (int i = 0; i < len; i++) {
            DraweeHolderProvider temp = holders.get(i).get();
            if (temp != null) {
                temp.getHolder().onAttach();
            }
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable drawable) {
        // Claiming the span drawables lets them schedule frames through this view.
        if (isMyDrawable(drawable)) {
            return true;
        } else {
            return super.verifyDrawable(drawable);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        // A temporary detach is handled like a window detach, so holders stop here and resume in
        // onFinishTemporaryDetach.
        super.onStartTemporaryDetach();
        int len = holders.size();
        for (int i = 0; i < len; i++) {
            DraweeHolderProvider temp = holders.get(i).get();
            if (temp != null) {
                temp.getHolder().onDetach();
            }
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        int len = holders.size();
        for (int i = 0; i < len; i++) {
            DraweeHolderProvider temp = holders.get(i).get();
            if (temp != null) {
                temp.getHolder().onAttach();
            }
        }
    }

}
