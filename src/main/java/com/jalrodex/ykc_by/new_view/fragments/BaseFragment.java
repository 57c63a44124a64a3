/*
 * Abstract base for the app's fragments: it turns framework lifecycle callbacks into abstract
 * hooks for subclasses, reports page visibility to StatService, and implements IBaseView's
 * progress, error, no-network and login-expired reactions. The framework's order drives the hooks:
 * onCreateView calls initViews, onActivityCreated then calls initData, and onResume, onPause,
 * onStop and onDestroy call resume, pause, stop and destroy. Show/hide transactions go through
 * onHiddenChanged to fragmentShow or fragmentHide instead. The static Finals.user is shared state:
 * it is reloaded from the stored "curr_user" object when null, and cleared when login expires.
 */
package com.jalrodex.ykc_by.new_view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alitelib.view.ALiteLoadingDialog;
import com.baidu.mobstat.StatService;
import com.infrastructure.utils.Util;
import com.infrastructure.utils.UtilLog;
import com.infrastructure.view.IBaseView;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.fusion.MyApplication;
import com.jalrodex.ykc_by.models.bean.User;
import com.jalrodex.ykc_by.ui.login.UILogin;

public abstract class BaseFragment extends Fragment implements IBaseView {

    private static final String TAG = "BaseFragment";

    /**
     * While true, each lifecycle hook runs inside a try block, so an exception thrown by a
     * subclass's resume, pause, stop, destroy or activityResult is logged rather than crashing the
     * host; nothing in this class changes it.
     */
    private boolean mIsTryCatch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initData can use the views that initViews stored, and
        // getActivity() already returns the host.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show/hide transactions get no onPause/onResume, so visibility
        // changes are reported here and routed to fragmentHide/fragmentShow.
        if (hidden) {
            // 不在最前端显示 相当于调用了onPause();
            StatService.onPause(this);
            fragmentHide();
        } else {
            // The user is reloaded before fragmentShow, so subclass code there can read
            // Finals.user when one was saved.
            getLocalUser();
            // 在最前端显示 相当于调用了onResume();
            StatService.onResume(this);
            fragmentShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsTryCatch) {
            try {
                StatService.onResume(this);
                // Only this branch makes the statistics call and reloads the user; with
                // mIsTryCatch false only resume() runs.
                getLocalUser();
                resume();
                UtilLog.log(TAG, "resume()");
            } catch (Exception e) {
                e.printStackTrace();
                UtilLog.log(TAG, "onResume: " + e.getLocalizedMessage() + e.getMessage());
            }
        } else {
            resume();
            UtilLog.log(TAG, "resume()");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsTryCatch) {
            try {
                StatService.onPause(this);
                pause();
                UtilLog.log(TAG, "pause()");
            } catch (Exception e) {
                UtilLog.log(TAG, "onPause: " + e.getLocalizedMessage() + e.getMessage());
            }
        } else {
            pause();
            UtilLog.log(TAG, "pause()");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mIsTryCatch) {
            try {
                stop();
                UtilLog.log(TAG, "stop()");
            } catch (Exception e) {
                UtilLog.log(TAG, "onStop: " + e.getLocalizedMessage() + e.getMessage());
            }
        } else {
            stop();
            UtilLog.log(TAG, "stop()");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIsTryCatch) {
            try {
                destroy();
                UtilLog.log(TAG, "destroy()");
            } catch (Exception e) {
                UtilLog.log(TAG, "onDestroy: " + e.getLocalizedMessage() + e.getMessage());
            }
        } else {
            destroy();
            UtilLog.log(TAG, "destroy()");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mIsTryCatch) {
            try {
                activityResult(requestCode, resultCode, data);
                UtilLog.log(TAG, "activityResult()");
            } catch (Exception e) {
                UtilLog.log(TAG, "onActivityResult: " + e.getLocalizedMessage() + e.getMessage());
            }
        } else {
            activityResult(requestCode, resultCode, data);
            UtilLog.log(TAG, "activityResult()");
        }
    }

    /**
     * Starts classs from the host activity, passing bundle as extras when present. With CLEAR_TOP,
     * if classs is already in the task, the activities above it are finished and it comes forward.
     * With isForResult the reply reaches onActivityResult with code as request code and is
     * forwarded to activityResult. Does nothing when classs is null; the fragment must be attached
     * so getActivity() is non-null.
     */
    public void jumpToPage(Class<?> classs, Bundle bundle, boolean isForResult, int code, boolean isFinishCurrent) {
        if (classs == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), classs);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isForResult) {
            startActivityForResult(intent, code);
        } else {
            startActivity(intent);
        }
        if (isFinishCurrent) {
            getActivity().finish();
        }
    }

    /**
     * As the overload above; a result comes back with request code 0.
     */
    protected void jumpToPage(Class<?> classs, Bundle bundle, boolean isForResult, Class<?> forClass, boolean isFinishCurrent) {
        if (classs == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), classs);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isForResult) {
            startActivityForResult(intent, 0);
        } else {
            startActivity(intent);
        }
        if (isFinishCurrent) {
            getActivity().finish();
        }
    }

    /**
     * Intent跳转
     *
     * @param isFinishCurrent 是否结束当前页面
     */
    public void jumpToPage(Class<?> classs, Bundle bundle, boolean isFinishCurrent) {
        // Plain start without a result; the request code 0 is not used because isForResult is
        // false.
        jumpToPage(classs, bundle, false, 0, isFinishCurrent);
    }

    /**
     * Intent跳转
     */
    protected void jumpToPage(Class<?> classs) {
        jumpToPage(classs, null, false, 0, false);
    }

    @Override
    public void showProgress(final String message, final boolean isCanCancel) {
        // Posted to the UI thread so presenters may call this from a background thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ALiteLoadingDialog.showDialog(getActivity(), message, 0, isCanCancel, null);
            }
        });
    }

    @Override
    public void hideProgress() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ALiteLoadingDialog.hideDialog();
            }
        });
    }

    @Override
    public void onError(String errorMessage) {
        // Falls back to the R.string.error text when Util.isStringEmpty reports errorMessage
        // empty, then dismisses any progress dialog so a failed request does not leave it showing.
        StringBuffer sb = new StringBuffer();
        if (!Util.isStringEmpty(errorMessage)) {
            sb.append(errorMessage);
        } else {
            sb.append(getResources().getString(R.string.error));
        }
        Util.showToast(getActivity(), sb.toString());
        hideProgress();
    }

    @Override
    public void noNetwork() {
        Util.showToast(getActivity(), getResources().getString(R.string.no_network));
    }

    @Override
    public void onLoginExpired(final String message) {
        // Resets the application's user and clears Finals.user, then on the UI thread shows the
        // message and opens UILogin without finishing this page.
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().resetUser();
        }
        Finals.user = null;
        // If the fragment is detached, getActivity() is null and the call throws; the exception is
        // only printed.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.tipToaskShort(getActivity(), message);
                    jumpToPage(UILogin.class, null, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the object stored under "curr_user" only when Finals.user is null; once set, later
     * calls return at once until something clears it again.
     */
    private void getLocalUser() {
        if (Finals.user != null) {
            return;
        }
        if (MyApplication.getInstance() != null) {
            Finals.user = (User) MyApplication.getInstance().readObject("curr_user", null);
        }
    }

    /******************
     * 需在子类中实现的方法
     *************************/

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * Called when a show transaction makes the fragment visible; onResume does not call it unless
     * a subclass does so from resume().
     */
    protected abstract void fragmentShow();

    protected abstract void resume();

    /**
     * pause, destroy and activityResult have empty defaults, so subclasses override them only when
     * needed; the other hooks are abstract.
     */
    protected void pause() {
    }

    protected abstract void stop();

    protected void destroy() {
    }

    protected abstract void fragmentHide();

    protected void activityResult(int requestCode, int resultCode, Intent data) {
    }
}
