/*
 * Callbacks for a pile status request: the pile's PileBean on success, or a message on failure.
 */
package com.jalrodex.ykc_by.new_view.interfaces;

import com.infrastructure.view.IBaseView;
import com.jalrodex.ykc_by.models.bean.PileBean;

/** A pile's state from the server. */
public interface IGetPileStatusView extends IBaseView {

    void onGetPileStatusSuccess(PileBean pb);

    void onGetPileStatusFailed(String msg);
}
