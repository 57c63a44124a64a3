/*
 * Posts a comment with five fields, in a fixed order, to /comment/save; success and failure go to
 * the view's own callbacks.
 */
package com.jalrodex.ykc_by.new_presenter;

import android.content.Context;

import com.jalrodex.ykc_by.new_view.interfaces.ICommentSaveView;

import org.json.JSONObject;

/** Saves a user's comment on a station. */
public class CommentSavePresenter extends BasePresenter {

    private final ICommentSaveView view;

    public CommentSavePresenter(Context context, ICommentSaveView view) {
        super(context, view);
        this.view = view;
    }

    public void comment(String userId, String stationId, String content, String labels, String score) {
        // Every value goes as text: labels and score are strings here, so the caller formats them.
        request("/comment/save", "userId", userId, "stationId", stationId, "content", content, "labels", labels, "score", score);
    }

    @Override
    protected void onSuccess(JSONObject data) {
        view.onCommentSuccess();
    }

    @Override
    protected void onFailed(String message) {
        // Unlike CarNoSavePresenter, this passes the message on to the view; onError is skipped.
        view.onCommentFailed(message);
    }
}
