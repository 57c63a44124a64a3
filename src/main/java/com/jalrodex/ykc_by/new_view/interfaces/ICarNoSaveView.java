/*
 * Callbacks a view receives when saving the user's plate number succeeds or fails.
 */
package com.jalrodex.ykc_by.new_view.interfaces;

import com.infrastructure.view.IBaseView;

/** A plate number saved on the user. */
public interface ICarNoSaveView extends IBaseView {

    void onCarNoSaveSuccess();

    void onCarNoSaveFailed();
}
