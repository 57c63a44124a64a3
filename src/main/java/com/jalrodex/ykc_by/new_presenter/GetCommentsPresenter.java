/*
 * Requests one page of a station's comments and hands the comments, the label counts and the total
 * to the view. The caller chooses whether the loading dialog shows.
 */
package com.jalrodex.ykc_by.new_presenter;

import android.content.Context;

import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.new_beans.CommentBean;
import com.jalrodex.ykc_by.new_beans.CommentLabelBean;
import com.jalrodex.ykc_by.service.action.HttpSender;
import com.jalrodex.ykc_by.new_view.interfaces.IGetCommentsView;

import org.json.JSONObject;

/** Fetches a page (Finals.PAGESIZE comments) of a station's comments. */
public class GetCommentsPresenter extends BasePresenter {

    private final IGetCommentsView view;

    public GetCommentsPresenter(Context context, IGetCommentsView view) {
        super(context, view);
        this.view = view;
    }

    public void getComments(String page, String stationId, boolean isShowProgress) {
        // Sets the inherited flag for this call and every later one until it is changed. For
        // example, false means neither showProgress nor hideProgress runs for this request.
        showProgress = isShowProgress;
        request("/comment/list", "stationId", stationId, "page", page, "pageSize", Finals.PAGESIZE);
    }

    @Override
    protected void onSuccess(JSONObject data) {
        // total is read with optString, so a missing key gives "".
        view.onGetCommentsSuccess(HttpSender.toList(data.optJSONArray("comments"), CommentBean.class),
                HttpSender.toList(data.optJSONArray("labels"), CommentLabelBean.class), data.optString("total"));
    }

    @Override
    protected void onFailed(String message) {
        view.onGetCommentsFailed(message);
    }
}
