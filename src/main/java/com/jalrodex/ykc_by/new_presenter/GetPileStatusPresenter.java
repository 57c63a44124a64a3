/*
 * Posts userId and pileNo to /pile/status and turns the answer's pile object into a PileBean for
 * the view. Failures go to onGetPileStatusFailed with the message.
 */
package com.jalrodex.ykc_by.new_presenter;

import android.content.Context;

import com.jalrodex.ykc_by.models.bean.PileBean;
import com.jalrodex.ykc_by.service.action.HttpSender;
import com.jalrodex.ykc_by.new_view.interfaces.IGetPileStatusView;

import org.json.JSONObject;

/** Asks the server for a pile and its state. */
public class GetPileStatusPresenter extends BasePresenter {

    private final IGetPileStatusView view;

    public GetPileStatusPresenter(Context context, IGetPileStatusView view) {
        super(context, view);
        this.view = view;
    }

    public void checkPileStatus(String userId, String pileNo) {
        request("/pile/status", "userId", userId, "pileNo", pileNo);
    }

    @Override
    protected void onSuccess(JSONObject data) {
        // optJSONObject gives null when the answer has no "pile" object, and that null goes to
        // toBean.
        view.onGetPileStatusSuccess(HttpSender.toBean(data.optJSONObject("pile"), PileBean.class));
    }

    @Override
    protected void onFailed(String message) {
        view.onGetPileStatusFailed(message);
    }
}
