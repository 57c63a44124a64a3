/*
 * Abstract base for the payment screens, holding shared constants and slots: a mode string, plugin
 * status codes, a handler and a loading dialog; subclasses supply doStartUnionPayPlugin given an
 * activity, tn and mode.
 */
package com.jalrodex.ykc_by.ui.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.jalrodex.ykc_by.ui.UIParent;

public abstract class BaseActivity extends UIParent {
	public static final String LOG_TAG = "PayDemo";

	public final String mMode = "00";

	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public Handler unionHandler = null;

	public ProgressDialog mLoadingDialog = null;

	public abstract void doStartUnionPayPlugin(Activity activity, String tn,
			String mode);

}
