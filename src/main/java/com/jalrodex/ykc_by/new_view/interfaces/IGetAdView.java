/*
 * Callbacks for loading ads; on success the view reads the ads from MyGlobal.getAds().
 */
package com.jalrodex.ykc_by.new_view.interfaces;

import com.infrastructure.view.IBaseView;

/** The home tab's ads, kept in MyGlobal.getAds(). */
public interface IGetAdView extends IBaseView {

    void onGetAdSuccess();

    void onGetAdFailed(String message);
}
