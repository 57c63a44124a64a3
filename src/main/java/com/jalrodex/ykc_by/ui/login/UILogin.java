/*
 * Login screen that sends the phone number and password through PAction.login. On success it
 * stores the user from the answer's data in Finals.user and through MyApplication, then closes.
 * reLogin is the route other screens take when the server reports an expired login.
 */
package com.jalrodex.ykc_by.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.fusion.MyApplication;
import com.jalrodex.ykc_by.models.bean.User;
import com.jalrodex.ykc_by.models.entry.Response;
import com.jalrodex.ykc_by.service.action.HttpSender;
import com.jalrodex.ykc_by.service.action.PAction;
import com.jalrodex.ykc_by.ui.UIParent;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;
import com.jalrodex.ykc_by.util.Util;

/**
 * Signs a user in with phone and password; the user is kept in Finals.user and stored for the
 * next start.
 */
public class UILogin extends UIParent {

    private EditText mEtMobile;

    private EditText mEtPwd;

    /**
     * The login has expired: forgets the user, says so and opens this screen.
     */
    public static void reLogin(final Activity activity, final String message) {
        // The stored user is reset only when the application instance exists, but Finals.user is
        // always cleared.
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().resetUser();
        }
        Finals.user = null;
        // UI work is posted to the activity's UI thread, so reLogin can be called from a thread
        // other than the main one.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.tipToaskShort(activity, message);
                activity.startActivity(new Intent(activity, UILogin.class));
            }
        });
    }

    @Override
    protected void create() {
        setContentView(R.layout.ui_login);
        topBarView = new TopBarView(this, findViewById(R.id.top_bar), "登录", null);
        mEtMobile = (EditText) findViewById(R.id.login_mobile);
        mEtPwd = (EditText) findViewById(R.id.login_pwd);
        findViewById(R.id.login_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_login) {
            doLogin();
        } else {
            super.onClick(v);
        }
    }

    private void doLogin() {
        // Only the phone number is trimmed; spaces in the password are sent as typed.
        String phone = mEtMobile.getText().toString().trim();
        String pwd = mEtPwd.getText().toString();
        if (Util.isStringEmpty(phone) || Util.isStringEmpty(pwd)) {
            Util.tipToask(this, "请输入手机号和密码");
            return;
        }
        hideSoftKeyboard();
        if (action == null) {
            // Creating action only once keeps the same instance that responseOtherMsg cancels.
            action = new PAction(p_h);
        }
        // The dialog is cancelable: dismissing it sends CLOSE_PRO, which cancels this login and
        // drops its answer.
        showProgressDialog("登录中...", true, p_h);
        action.login(phone, pwd);
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        hideProgressDialog();
        Response response = (Response) msg.obj;
        // msg.what is the server's code from the answer, so a rejected login goes to
        // responseErrorMsg, which shows the server's message.
        if (msg.what != Response.SUCCESS) {
            responseErrorMsg(msg);
            return;
        }
        // The user is read from the "user" object inside data; only its String fields are filled.
        User user = HttpSender.toBean(response.data.optJSONObject("user"), User.class);
        Finals.user = user;
        MyApplication.getInstance().saveObject("curr_user", user);
        MyApplication.getInstance().saveUserInfo(1, user.getId());
        finish();
    }

    @Override
    protected void responseErrorMsg(Message msg) {
        // The toast comes from the base class. Closing the dialog here also covers failed
        // requests, which p_h sends straight to this method.
        super.responseErrorMsg(msg);
        hideProgressDialog();
    }
}
