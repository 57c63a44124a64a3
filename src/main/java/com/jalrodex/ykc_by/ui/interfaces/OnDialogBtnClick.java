/*
 * Base class for a dialog button action that receives both the clicked view and the dialog;
 * subclasses override it.
 */
package com.jalrodex.ykc_by.ui.interfaces;

import android.app.AlertDialog;
import android.view.View;

/**
 * A dialog button's action; the button leaves the dialog open until the action dismisses it.
 */
public class OnDialogBtnClick {

    public void onDialogBtnClick(View v, AlertDialog dialog) {
    }
}
