/*
 * The single callback through which StationsFragment receives a city's stations; this interface
 * has no failure callback.
 */
package com.jalrodex.ykc_by.new_view.interfaces;

import com.infrastructure.view.IBaseView;
import com.jalrodex.ykc_by.new_model.beans.StationBean;

import java.util.ArrayList;

/** The stations of a city. */
public interface IGetStationsView extends IBaseView {

    void onGetStationsSuccess(ArrayList<StationBean> stations);
}
