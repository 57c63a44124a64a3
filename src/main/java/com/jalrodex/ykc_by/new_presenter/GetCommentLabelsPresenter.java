/*
 * Requests /comment/labels and converts the labels array to LabelBean objects. The same list is
 * stored in MyGlobal and handed to the view.
 */
package com.jalrodex.ykc_by.new_presenter;

import android.content.Context;

import com.jalrodex.ykc_by.common.MyGlobal;
import com.jalrodex.ykc_by.new_beans.LabelBean;
import com.jalrodex.ykc_by.service.action.HttpSender;
import com.jalrodex.ykc_by.new_view.interfaces.IGetCommentLabelsView;

import java.util.ArrayList;

import org.json.JSONObject;

/** Fetches the labels a comment may carry into MyGlobal. */
public class GetCommentLabelsPresenter extends BasePresenter {

    private final IGetCommentLabelsView view;

    public GetCommentLabelsPresenter(Context context, IGetCommentLabelsView view) {
        super(context, view);
        this.view = view;
    }

    public void getLabels() {
        request("/comment/labels");
    }

    @Override
    protected void onSuccess(JSONObject data) {
        ArrayList<LabelBean> labels = HttpSender.toList(data.optJSONArray("labels"), LabelBean.class);
        // The stored list and the passed list are one object, so a change made by the view also
        // shows in MyGlobal's label dictionary. On failure, the stored list is left as it was.
        MyGlobal.setLabelDict(labels);
        view.onGetCommentLabelsSuccess(labels);
    }

    @Override
    protected void onFailed(String message) {
        view.onGetCommentLabelsFailed();
    }
}
