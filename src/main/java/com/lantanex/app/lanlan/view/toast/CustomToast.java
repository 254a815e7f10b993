/*
 * Builds a toast from a custom layout, either text only or text with an image, and keeps it in one
 * static Toast shared by every instance. Each constructor that succeeds cancels the previous toast
 * before replacing it, so at most one is live. setPosition and show act on whichever toast was
 * built last. When the context is null or building throws, the static toast is left as it was, so
 * show then acts on the earlier toast, or on null if none has been built.
 */
package com.lantanex.app.lanlan.view.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantanex.app.lanlan.R;

public class CustomToast {

    /**
     * Shared by all instances and by the static cancel; it is null until the first toast is built
     * and again after cancel.
     */
    private static Toast toast;

    public CustomToast(Context aContext, String message, int aDuration) {
        if (null == aContext){
            return;
        }

        try {
            LayoutInflater lInflater = LayoutInflater.from(aContext);
            View layout = lInflater.inflate(R.layout.toast_view, null);

            TextView text = layout.findViewById(R.id.toast_text);
            text.setText(message);

            //只保持最后一个toast显示
            if (toast != null) {
                toast.cancel();
            }

            toast = new Toast(aContext);
            toast.setDuration(aDuration);
            toast.setView(layout);
        }catch (Exception e){

        }
    }

    public CustomToast(Context aContext, String message, int aDuration, int src) {
        if (null == aContext){
            return;
        }

        try {
            LayoutInflater lInflater = LayoutInflater.from(aContext);
            View layout = lInflater.inflate(R.layout.toast_view_img, null);

            TextView text = layout.findViewById(R.id.toast_text);
            ImageView toastImg = layout.findViewById(R.id.toast_img);
            toastImg.setImageResource(src);
            text.setText(message);

            //只保持最后一个toast显示
            if (toast != null) {
                toast.cancel();
            }

            toast = new Toast(aContext);
            toast.setDuration(aDuration);
            toast.setView(layout);
        } catch (Exception e) {

        }
    }

    public void setPosition(int aGravity, int aXOffset, int aYOffset){
        toast.setGravity(aGravity, aXOffset, aYOffset);
    }

    public void show() {
        toast.show();
    }

    public static void cancel() {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
    }
}
