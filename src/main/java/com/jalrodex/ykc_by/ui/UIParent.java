/*
 * Base activity for the older screens. It maps the activity lifecycle to the hooks create, resume,
 * stop and destroy. It routes PAction answers through p_h on the main thread: failed requests go
 * to responseErrorMsg, expired logins to UILogin.reLogin, and everything else to
 * responseJSONTaskMsg. It also holds the shared progress dialog, keyboard and back-key handling.
 */
package com.jalrodex.ykc_by.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alitelib.view.ALiteLoadingDialog;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.fusion.MyApplication;
import com.jalrodex.ykc_by.models.entry.Response;
import com.jalrodex.ykc_by.service.action.PAction;
import com.jalrodex.ykc_by.ui.login.UILogin;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;
import com.jalrodex.ykc_by.util.Util;

/**
 * Base of the older screens, which call the server through PAction. p_h takes PAction's results
 * to responseJSONTaskMsg, a request that failed on its way to responseErrorMsg, and a cancelled
 * progress dialog (Finals.CLOSE_PRO) to responseOtherMsg. The top bar's back closes the screen.
 */
public abstract class UIParent extends FragmentActivity implements View.OnClickListener {

    protected TopBarView topBarView;

    /**
     * Subclasses create this on first use. responseOtherMsg cancels it when the user dismisses the
     * progress dialog.
     */
    protected PAction action;

    /**
     * Runs on the main looper, so the handlers below can touch views even though PAction posts
     * from worker threads.
     */
    protected Handler p_h = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A dialog cancel carries no Response, so it has to be handled before the cast below.
            if (msg.what == Finals.CLOSE_PRO) {
                responseOtherMsg(msg);
                return;
            }
            Response response = (Response) msg.obj;
            if (response.exceptionMsg != null) {
                responseErrorMsg(msg);
            } else if (response.isLoginExpired()) {
                // The dialog is hidden here because neither responseJSONTaskMsg nor
                // responseErrorMsg gets called for an expired login.
                hideProgressDialog();
                UILogin.reLogin(UIParent.this, response.message);
            } else {
                responseJSONTaskMsg(msg);
            }
        }
    };

    /**
     * 0 while alive, 1 inside destroy(), 2 once the platform's onDestroy has run.
     */
    private int mDestroyState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the current activity each time it comes to the front.
        MyApplication.currentActivity = this;
        resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stop();
    }

    /**
     * A destroy() may end with super.onDestroy(), which comes back here: that call only runs the
     * platform's part, once.
     */
    @Override
    protected void onDestroy() {
        if (mDestroyState == 1) {
            mDestroyState = 2;
            super.onDestroy();
            return;
        }
        // Trace: the state is 0, becomes 1, and destroy() runs. If destroy() calls
        // super.onDestroy(), that nested call moves the state to 2 and runs the platform part.
        // Back here the state is no longer 1, so the platform part is not run a second time.
        mDestroyState = 1;
        destroy();
        if (mDestroyState == 1) {
            mDestroyState = 2;
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // keyBack returns true by default and super.onKeyDown is skipped, so the back key does
            // nothing on these screens unless a subclass overrides keyBack.
            return keyBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancelling the dialog sends Finals.CLOSE_PRO (99) to the handler.
     */
    protected void showProgressDialog(String message, boolean cancelable, final Handler handler) {
        ALiteLoadingDialog.showDialog(this, message, 0, cancelable, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This reaches p_h's CLOSE_PRO branch and then responseOtherMsg.
                handler.sendEmptyMessage(Finals.CLOSE_PRO);
            }
        });
    }

    protected void hideProgressDialog() {
        ALiteLoadingDialog.hideDialog();
    }

    protected void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        // Without a focused view there is no window token, and the keyboard is left as it is.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void responseJSONTaskMsg(Message msg) {
    }

    /**
     * Shows why the request failed, or the server's message.
     */
    protected void responseErrorMsg(Message msg) {
        Response response = (Response) msg.obj;
        // The server's message is shown only when the request itself succeeded and the message
        // isn't empty. A timeout therefore shows R.string.error, while a rejected login shows the
        // server's text.
        boolean hasMessage = response.exceptionMsg == null && !Util.isStringEmpty(response.message);
        Util.tipToask(this, hasMessage ? response.message : getString(R.string.error));
    }

    /**
     * A cancelled progress dialog cancels the running call.
     */
    protected void responseOtherMsg(Message msg) {
        // action is null when no call has been made yet, and then nothing is cancelled.
        if (msg.what == Finals.CLOSE_PRO && action != null) {
            action.canlce();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }

    protected abstract void create();

    protected void resume() {
    }

    protected void stop() {
    }

    // public: android-all (the platform these screens compile against) has a public Context.destroy()
    public void destroy() {
    }

    /**
     * The back key; true when it is handled.
     */
    protected boolean keyBack() {
        return true;
    }
}
