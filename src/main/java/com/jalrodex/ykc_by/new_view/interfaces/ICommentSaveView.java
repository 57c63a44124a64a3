/*
 * Callbacks for saving a comment; only the failure callback carries a message to show.
 */
package com.jalrodex.ykc_by.new_view.interfaces;

import com.infrastructure.view.IBaseView;

/** A comment saved on the server. */
public interface ICommentSaveView extends IBaseView {

    void onCommentSuccess();

    void onCommentFailed(String msg);
}
