/*
 * Posts userId and carNo to /user/carNo and maps the outcome to onCarNoSaveSuccess or
 * onCarNoSaveFailed.
 */
package com.jalrodex.ykc_by.new_presenter;

import android.content.Context;

import com.jalrodex.ykc_by.new_view.interfaces.ICarNoSaveView;

import org.json.JSONObject;

/** Saves the user's plate number. */
public class CarNoSavePresenter extends BasePresenter {

    private final ICarNoSaveView view;

    public CarNoSavePresenter(Context context, ICarNoSaveView view) {
        super(context, view);
        this.view = view;
    }

    public void save(String userId, String carNo) {
        request("/user/carNo", "userId", userId, "carNo", carNo);
    }

    @Override
    protected void onSuccess(JSONObject data) {
        view.onCarNoSaveSuccess();
    }

    @Override
    protected void onFailed(String message) {
        // The message is dropped and onError is not called, so the view has to tell the user
        // itself.
        view.onCarNoSaveFailed();
    }
}
