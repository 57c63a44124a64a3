/*
 * Keeps at most one loading dialog in a static field. showDialog first dismisses any earlier one,
 * then builds a vertical layout with the spinner above the message and shows it. A width set
 * through setsWidth applies only to later showDialog calls; a dialog already on screen keeps its
 * width.
 */
package com.alitelib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One loading dialog at a time: a spinner with its message, sWidth pixels wide once the screen
 * is measured.
 */
public class ALiteLoadingDialog {

    /**
     * Null before the first showDialog and after hideDialog. It can still point to a dialog the
     * user cancelled until the next hide.
     */
    private static Dialog sDialog;

    private static int sWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public static void setsWidth(int width) {
        sWidth = width;
    }

    /**
     * Replaces a dialog that is still showing. themeResId 0 takes the default theme.
     */
    public static void showDialog(Context context, String message, int themeResId, boolean isCanCancel,
                                  DialogInterface.OnCancelListener cancelListener) {
        // Hiding first stops repeated showDialog calls from stacking dialogs on top of each other.
        hideDialog();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new ProgressBar(context));
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        layout.addView(tvMessage);
        sDialog = new Dialog(context, themeResId);
        sDialog.setContentView(layout, new ViewGroup.LayoutParams(sWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        sDialog.setCancelable(isCanCancel);
        sDialog.setOnCancelListener(cancelListener);
        sDialog.show();
    }

    public static void hideDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
