/*
 * Lists the stations of the currently selected city and opens a station's detail screen when one
 * is tapped. initViews builds the top bar, the empty-state text and a ListView whose adapter reads
 * straight from mList. initData asks GetStationsPresenter for the city's stations, and the answer
 * arrives in onGetStationsSuccess, which refills mList and refreshes the list. Subclasses can
 * change the layout, title, distance text and click action by overriding the protected hooks.
 */
package com.jalrodex.ykc_by.new_view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.new_model.beans.StationBean;
import com.jalrodex.ykc_by.new_presenter.GetStationsPresenter;
import com.jalrodex.ykc_by.new_view.interfaces.IGetStationsView;
import com.jalrodex.ykc_by.ui.charging.UIStationDetail;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;

import java.util.ArrayList;

/**
 * The stations of the selected city, by name and address; a tap opens the station's detail.
 */
public class StationsFragment extends BaseFragment implements IGetStationsView {

    /**
     * The adapter reads rows from this list and clicks look up stations in it.
     * onGetStationsSuccess replaces its contents as a whole, so a row's position is always its
     * index here.
     */
    protected final ArrayList<StationBean> mList = new ArrayList<>();

    private BaseAdapter adapter;

    private TextView tvEmpty;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The back button finishes the whole hosting activity, not just this fragment. Any other
        // click on the bar is ignored.
        new TopBarView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.top_back) {
                    getActivity().finish();
                }
            }
        }, view.findViewById(R.id.top_bar), getTitle(), false);
        // adapter and tvEmpty are only assigned here, so onGetStationsSuccess relies on initViews
        // having run before it.
        tvEmpty = (TextView) view.findViewById(R.id.tv_no_data);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public Object getItem(int position) {
                return mList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused, but all three texts are set again below, so it never
                // keeps an earlier station's values.
                View item = convertView != null ? convertView
                        : LayoutInflater.from(getActivity()).inflate(R.layout.adapter_station_list_item, parent, false);
                StationBean station = mList.get(position);
                ((TextView) item.findViewById(R.id.tv_station_item_name)).setText(station.getName());
                ((TextView) item.findViewById(R.id.tv_station_item_address)).setText(station.getAddress());
                ((TextView) item.findViewById(R.id.tv_station_item_distance)).setText(getDistance(station));
                return item;
            }
        };
        ListView lvStations = (ListView) view.findViewById(R.id.lv_stations);
        lvStations.setAdapter(adapter);
        lvStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onStationClick(mList.get(position));
            }
        });
        return view;
    }

    /**
     * Any layout returned here must still contain the views that initViews looks up: top_bar,
     * tv_no_data and lv_stations.
     */
    protected int getLayoutId() {
        return R.layout.fg_stations;
    }

    protected String getTitle() {
        return "电站列表";
    }

    /**
     * The list shows no distance.
     */
    protected String getDistance(StationBean station) {
        return "";
    }

    /**
     * Passes the id and name that UIStationDetail expects: it uses name as its title and hands all
     * the extras on to its comments fragment.
     */
    protected void onStationClick(StationBean station) {
        Bundle bundle = new Bundle();
        bundle.putString("id", station.getId());
        bundle.putString("name", station.getName());
        jumpToPage(UIStationDetail.class, bundle, false);
    }

    @Override
    protected void initData() {
        // The request uses the code of whichever city is selected at this moment; the answer comes
        // back through onGetStationsSuccess.
        new GetStationsPresenter(getActivity(), this).getStations(Finals.getSelectCity(getActivity()).getCode());
    }

    @Override
    public void onGetStationsSuccess(ArrayList<StationBean> stations) {
        mList.clear();
        mList.addAll(stations);
        adapter.notifyDataSetChanged();
        // The empty text is shown only when the answer holds no stations; for example, an empty
        // list sets VISIBLE and three stations set GONE.
        tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void fragmentShow() {
    }

    @Override
    protected void resume() {
    }

    @Override
    protected void stop() {
    }

    @Override
    protected void fragmentHide() {
    }
}
