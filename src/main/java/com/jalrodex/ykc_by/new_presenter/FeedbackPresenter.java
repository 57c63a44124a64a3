/*
 * Posts userId, type and content to /feedback/save and reports back through onFeedBackSuccess or
 * onFeedBackFailed.
 */
package com.jalrodex.ykc_by.new_presenter;

import android.content.Context;

import com.jalrodex.ykc_by.new_view.interfaces.IFeedBackView;

import org.json.JSONObject;

/** Sends a user's feedback. */
public class FeedbackPresenter extends BasePresenter {

    private final IFeedBackView view;

    public FeedbackPresenter(Context context, IFeedBackView view) {
        super(context, view);
        this.view = view;
    }

    public void feedBack(String userId, String type, String content) {
        request("/feedback/save", "userId", userId, "type", type, "content", content);
    }

    @Override
    protected void onSuccess(JSONObject data) {
        view.onFeedBackSuccess();
    }

    @Override
    protected void onFailed(String message) {
        // Replaces the base onError call, so no toast appears unless the view shows one; the
        // failure text is discarded.
        view.onFeedBackFailed();
    }
}
