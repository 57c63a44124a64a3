/*
 * Requests /station/list for a city code and passes the stations array to the view as StationBean
 * objects.
 */
package com.jalrodex.ykc_by.new_presenter;

import android.content.Context;

import com.jalrodex.ykc_by.new_model.beans.StationBean;
import com.jalrodex.ykc_by.service.action.HttpSender;
import com.jalrodex.ykc_by.new_view.interfaces.IGetStationsView;

import org.json.JSONObject;

/** Fetches the stations of a city. */
public class GetStationsPresenter extends BasePresenter {

    private final IGetStationsView view;

    public GetStationsPresenter(Context context, IGetStationsView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * This class has no onFailed of its own, so a failure reaches view.onError through
     * BasePresenter.
     */
    public void getStations(String cityCode) {
        request("/station/list", "cityCode", cityCode);
    }

    @Override
    protected void onSuccess(JSONObject data) {
        view.onGetStationsSuccess(HttpSender.toList(data.optJSONArray("stations"), StationBean.class));
    }
}
