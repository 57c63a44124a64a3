/*
 * Subclasses supply the layout and the init hooks, and inherit the IBaseView callbacks that
 * presenters invoke. Every resume records the screen as MyApplication.currentActivity, and
 * jumpToPage starts another screen, optionally closing this one.
 */
package com.jalrodex.ykc_by.new_view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alitelib.view.ALiteLoadingDialog;
import com.infrastructure.utils.Util;
import com.infrastructure.view.IBaseView;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.fusion.MyApplication;
import com.jalrodex.ykc_by.ui.login.UILogin;

/**
 * Base of the newer screens: onCreate runs initVariables, setContentView(getLayoutId()),
 * initViews and initData; the other lifecycle callbacks run their hooks. It shows the dialog,
 * toast and login expiry of IBaseView as BaseFragment does.
 */
public abstract class BaseActivity extends FragmentActivity implements IBaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVariables runs before the layout exists, so it cannot look up views; initViews comes
        // after setContentView, so findViewById works there.
        initVariables();
        setContentView(getLayoutId());
        initViews(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and not cleared in onPause, so it points at the last screen that
        // resumed.
        MyApplication.currentActivity = this;
        resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy();
    }

    public void jumpToPage(Class<?> classs, Bundle bundle, boolean isFinishCurrent) {
        Intent intent = new Intent(this, classs);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // finish comes after startActivity, so the new screen is already started when this one
        // closes.
        if (isFinishCurrent) {
            finish();
        }
    }

    @Override
    public void showProgress(String message, boolean isCanCancel) {
        // Theme 0 and a null cancel listener: cancelling only dismisses the dialog.
        ALiteLoadingDialog.showDialog(this, message, 0, isCanCancel, null);
    }

    @Override
    public void hideProgress() {
        ALiteLoadingDialog.hideDialog();
    }

    @Override
    public void onError(String errorMessage) {
        // Null or empty messages show R.string.error. The hideProgress after it does no harm when
        // the dialog is already gone, since hideDialog checks for that.
        Util.showToast(this, Util.isStringEmpty(errorMessage) ? getString(R.string.error) : errorMessage);
        hideProgress();
    }

    @Override
    public void noNetwork() {
        Util.showToast(this, getString(R.string.no_network));
    }

    @Override
    public void onLoginExpired(String message) {
        UILogin.reLogin(this, message);
    }

    protected abstract void initVariables();

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected void resume() {
    }

    protected void pause() {
    }

    // public: android-all (the platform these screens compile against) has a public Context.destroy()
    public void destroy() {
    }
}
