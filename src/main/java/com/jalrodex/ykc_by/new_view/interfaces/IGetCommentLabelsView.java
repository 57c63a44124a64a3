/*
 * Callbacks for loading comment labels; on success the labels are passed in directly and also kept
 * in MyGlobal.getLabelDict().
 */
package com.jalrodex.ykc_by.new_view.interfaces;

import com.infrastructure.view.IBaseView;
import com.jalrodex.ykc_by.new_beans.LabelBean;

import java.util.ArrayList;

/** The labels a comment may carry, kept in MyGlobal.getLabelDict(). */
public interface IGetCommentLabelsView extends IBaseView {

    void onGetCommentLabelsSuccess(ArrayList<LabelBean> labels);

    void onGetCommentLabelsFailed();
}
