/*
 * Posts userId and pileNo to /pile/lockDown and calls onLockDone on success. With no override,
 * failures reach the view's onError.
 */
package com.jalrodex.ykc_by.new_presenter;

import android.content.Context;

import com.jalrodex.ykc_by.new_view.interfaces.ILockView;

import org.json.JSONObject;

/** Has the server lower a pile's ground lock. */
public class LockPresenter extends BasePresenter {

    private final ILockView view;

    public LockPresenter(Context context, ILockView view) {
        super(context, view);
        this.view = view;
    }

    public void lockDown(String userId, String pileNo) {
        request("/pile/lockDown", "userId", userId, "pileNo", pileNo);
    }

    @Override
    protected void onSuccess(JSONObject data) {
        // The answer's data is ignored; only success matters.
        view.onLockDone();
    }
}
