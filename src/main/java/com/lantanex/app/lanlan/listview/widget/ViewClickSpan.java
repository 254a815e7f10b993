/*
 * Clickable span that leaves the text paint untouched and adds onSpanClick, which
 * ClickableMovementMethod calls through LongPressRunnable on a long press.
 */
package com.lantanex.app.lanlan.listview.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 点击
 */

public abstract class ViewClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {

    }

    public abstract void onSpanClick(@NonNull View view);

}
