/*
 * Callback a view receives once the lock has been lowered.
 */
package com.jalrodex.ykc_by.new_view.interfaces;

import com.infrastructure.view.IBaseView;

/** A pile's ground lock lowered. */
public interface ILockView extends IBaseView {

    void onLockDone();
}
