/*
 * Builds and shows alert dialogs with up to two buttons, placing them according to the platform
 * level read once at class load. On HONEYCOMB or later the second title takes the positive slot
 * and the first takes the negative one; on earlier levels it is the reverse. A dialog from
 * showAlert cannot be dismissed by touching outside it or by pressing Back.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

public final class DialogUtils {

    /**
     * Fixed at class load and true on API 11 and above, where the first button lands in the
     * negative slot.
     */
    private static boolean swapButtons = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Uses the same slot mapping as showAlert, but adds a button only when its title is non-empty
     * and its listener is non-null; returns the builder without creating or showing anything.
     */
    private static AlertDialog.Builder addButtons(Context context, String firstTitle, DialogInterface.OnClickListener firstListener,
                                                  String secondTitle, DialogInterface.OnClickListener secondListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (swapButtons) {
            if (!TextUtils.isEmpty(secondTitle) && secondListener != null) {
                builder.setPositiveButton(secondTitle, secondListener);
            }
            if (!TextUtils.isEmpty(firstTitle) && firstListener != null) {
                builder.setNegativeButton(firstTitle, firstListener);
            }
        } else {
            if (!TextUtils.isEmpty(firstTitle) && firstListener != null) {
                builder.setPositiveButton(firstTitle, firstListener);
            }
            if (!TextUtils.isEmpty(secondTitle) && secondListener != null) {
                builder.setNegativeButton(secondTitle, secondListener);
            }
        }
        return builder;
    }

    public static Dialog showAlert(Context context, String title, String message, String firstTitle, DialogInterface.OnClickListener firstListener,
                                   String secondTitle, DialogInterface.OnClickListener secondListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (swapButtons) {
            // Here a null listener is still allowed, and the button then simply closes the dialog.
            if (!TextUtils.isEmpty(secondTitle)) {
                builder.setPositiveButton(secondTitle, secondListener);
            }
            if (!TextUtils.isEmpty(firstTitle)) {
                builder.setNegativeButton(firstTitle, firstListener);
            }
        } else {
            if (!TextUtils.isEmpty(firstTitle)) {
                builder.setPositiveButton(firstTitle, firstListener);
            }
            if (!TextUtils.isEmpty(secondTitle)) {
                builder.setNegativeButton(secondTitle, secondListener);
            }
        }
        builder.setTitle(title);
        builder.setMessage(message);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyListener());
        // Any failure from show is swallowed, so the returned dialog may not be on screen.
        try {
            dialog.show();
        } catch (Throwable ignore) {
        }
        return dialog;
    }

}
