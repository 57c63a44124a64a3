/*
 * Requests /ad/list with no params. It turns the banners, promotes and games arrays into AdBean
 * lists, stores them in MyGlobal, then tells the view.
 */
package com.jalrodex.ykc_by.new_presenter;

import android.content.Context;

import com.jalrodex.ykc_by.common.MyGlobal;
import com.jalrodex.ykc_by.new_model.beans.AdBean;
import com.jalrodex.ykc_by.new_model.beans.GetAdBean;
import com.jalrodex.ykc_by.service.action.HttpSender;
import com.jalrodex.ykc_by.new_view.interfaces.IGetAdView;

import org.json.JSONObject;

/** Fetches the home tab's ads into MyGlobal. */
public class GetAdPresenter extends BasePresenter {

    private final IGetAdView view;

    public GetAdPresenter(Context context, IGetAdView view) {
        super(context, view);
        this.view = view;
    }

    public void getAd() {
        request("/ad/list");
    }

    @Override
    protected void onSuccess(JSONObject data) {
        // MyGlobal is set before onGetAdSuccess, so the view can read the ads at once. A key the
        // answer lacks makes optJSONArray give null to toList.
        MyGlobal.setAds(new GetAdBean(HttpSender.toList(data.optJSONArray("banners"), AdBean.class),
                HttpSender.toList(data.optJSONArray("promotes"), AdBean.class),
                HttpSender.toList(data.optJSONArray("games"), AdBean.class)));
        view.onGetAdSuccess();
    }

    @Override
    protected void onFailed(String message) {
        view.onGetAdFailed(message);
    }
}
