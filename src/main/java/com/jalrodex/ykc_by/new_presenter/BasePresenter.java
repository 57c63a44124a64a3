/*
 * Presenters call request with a path and key-value pairs. It checks the network and shows the
 * dialog on the calling thread, sends through HttpSender.post on a new thread, and posts the
 * answer back through a main-looper handler. At most one of onSuccess, onFailed or onLoginExpired
 * then runs.
 */
package com.jalrodex.ykc_by.new_presenter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.infrastructure.view.IBaseView;
import com.jalrodex.ykc_by.models.entry.Response;
import com.jalrodex.ykc_by.service.action.HttpSender;

import org.json.JSONObject;

/**
 * Sends a presenter's request off the UI thread and hands the answer to it, and to its view, on
 * the UI thread; an answer that comes after its screen was closed is dropped.
 */
public abstract class BasePresenter {

    /**
     * Static and bound to the main looper, so every presenter's answers run on the UI thread,
     * whichever thread posts them.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    protected final Context context;

    private final IBaseView view;

    /**
     * Whether the loading dialog shows while the request runs.
     */
    protected boolean showProgress = true;

    protected BasePresenter(Context context, IBaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * keyValues are the params, key and value in turn.
     */
    protected void request(final String path, final String... keyValues) {
        // getActiveNetworkInfo needs ACCESS_NETWORK_STATE. With no connected network, only
        // noNetwork runs and no thread starts.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            view.noNetwork();
            return;
        }
        if (showProgress) {
            view.showProgress("加载中...", true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = HttpSender.post(path, keyValues);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only activity contexts are checked. For a destroyed activity the answer
                        // is dropped before hideProgress as well.
                        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                            return;
                        }
                        // The field is read again at answer time, so a change made after the
                        // request started decides whether the dialog is hidden.
                        if (showProgress) {
                            view.hideProgress();
                        }
                        // Expiry is tested before success. Anything else, a transport failure
                        // included, goes to onFailed, with exceptionMsg preferred over the server
                        // message.
                        if (response.isLoginExpired()) {
                            view.onLoginExpired(response.message);
                        } else if (response.isSuccess()) {
                            onSuccess(response.data);
                        } else {
                            onFailed(response.exceptionMsg != null ? response.exceptionMsg : response.message);
                        }
                    }
                });
            }
        }).start();
    }

    protected abstract void onSuccess(JSONObject data);

    /**
     * A presenter whose view has no failure callback of its own shows the error.
     */
    protected void onFailed(String message) {
        view.onError(message);
    }
}
