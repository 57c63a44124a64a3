/*
 * Callbacks a view receives when sending feedback succeeds or fails, with no details either way.
 */
package com.jalrodex.ykc_by.new_view.interfaces;

import com.infrastructure.view.IBaseView;

/** Feedback sent to the server. */
public interface IFeedBackView extends IBaseView {

    void onFeedBackSuccess();

    void onFeedBackFailed();
}
