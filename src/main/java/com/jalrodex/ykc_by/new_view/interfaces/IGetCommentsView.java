/*
 * Callbacks for loading comments: the comment page, the count for each label, and the total.
 */
package com.jalrodex.ykc_by.new_view.interfaces;

import com.infrastructure.view.IBaseView;
import com.jalrodex.ykc_by.new_beans.CommentBean;
import com.jalrodex.ykc_by.new_beans.CommentLabelBean;

import java.util.ArrayList;

/** A page of a station's comments, the label counts and the total. */
public interface IGetCommentsView extends IBaseView {

    /**
     * allNum is text, not a number; UIStationDetail.showCommentNum shows it as it is.
     */
    void onGetCommentsSuccess(ArrayList<CommentBean> commentBeans, ArrayList<CommentLabelBean> labelBeans, String allNum);

    void onGetCommentsFailed(String errorMsg);
}
