/*
 * Builds the app's modal alert dialogs. Every public method ends in show, which builds a
 * non-cancelable AlertDialog and then binds the given OnDialogBtnClick callbacks straight onto its
 * buttons. Because those listeners replace the builder's, a button click does not close the dialog
 * by itself, and each callback decides whether to dismiss.
 */
package com.jalrodex.ykc_by.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.jalrodex.ykc_by.fusion.MyApplication;
import com.jalrodex.ykc_by.ui.interfaces.OnDialogBtnClick;

public class DialogUtil {

    /**
     * Confirm runs onOk, when given, then closes the app; cancel only dismisses.
     */
    public static void exitDialog(Context context, int iconId, String title, String message, final OnDialogBtnClick onOk) {
        show(context, iconId, title, message, "确定", new OnDialogBtnClick() {
            @Override
            public void onDialogBtnClick(View v, AlertDialog dialog) {
                if (onOk != null) {
                    onOk.onDialogBtnClick(v, dialog);
                }
                // Dismissal comes before controlClose, so the window is gone before the app starts
                // closing.
                dialog.dismiss();
                MyApplication.controlClose();
            }
        }, "取消", new OnDialogBtnClick() {
            @Override
            public void onDialogBtnClick(View v, AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The ground-lock question, with the minutes after which a lowered lock rises again. Empty
     * button texts take "确定" and "取消".
     */
    public static void showLockDialog1(Activity activity, String title, String message, int lockUpTime,
                                       OnDialogBtnClick ok, OnDialogBtnClick cancel, String okText, String cancelText) {
        // With message "Open?" and lockUpTime 10, the dialog shows "Open?", a line break, and the
        // notice with 10 minutes; a null or empty okText falls back to the default.
        show(activity, 0, title, message + "\n地锁打开后" + lockUpTime + "分钟内未充电将自动升起",
                Util.isStringEmpty(okText) ? "确定" : okText, ok,
                Util.isStringEmpty(cancelText) ? "取消" : cancelText, cancel);
    }

    /**
     * With showCancel a "取消" button dismisses the dialog.
     */
    public static void showTipDialog(Activity activity, String title, String message, OnDialogBtnClick ok, boolean showCancel) {
        // With showCancel false, cancelText is null, so show adds no negative button and never
        // binds the dismissing callback.
        show(activity, 0, title, message, "确定", ok, showCancel ? "取消" : null, new OnDialogBtnClick() {
            @Override
            public void onDialogBtnClick(View v, AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private static void show(Context context, int iconId, String title, String message,
                             String okText, OnDialogBtnClick ok, String cancelText, OnDialogBtnClick cancel) {
        // The null listeners only create the buttons. setCancelable(false) keeps back presses and
        // outside touches from closing the dialog, so only a callback can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false).setPositiveButton(okText, null);
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        // getButton returns the buttons only once the dialog is shown, so binding has to follow
        // show(); a listener set this way bypasses the dialog's automatic dismiss.
        AlertDialog dialog = builder.show();
        bind(dialog, DialogInterface.BUTTON_POSITIVE, ok);
        if (cancelText != null) {
            bind(dialog, DialogInterface.BUTTON_NEGATIVE, cancel);
        }
    }

    /**
     * Wraps the callback in a plain view listener that also hands over the same dialog, which the
     * callback uses to dismiss it.
     */
    private static void bind(final AlertDialog dialog, int which, final OnDialogBtnClick click) {
        dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onDialogBtnClick(v, dialog);
            }
        });
    }
}
