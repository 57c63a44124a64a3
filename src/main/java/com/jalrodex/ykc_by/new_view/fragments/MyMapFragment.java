/*
 * Adds a location step to StationsFragment. After the base views are built, it reads the last
 * known fix, GPS first and then network, stores it in Finals.Lbsx and Lbsy, and shows it.
 * getDistance and onStationClick then combine those stored coordinates with each station's parsed
 * ones.
 */
package com.jalrodex.ykc_by.new_view.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.infrastructure.utils.TypeConvert;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.fusion.MyApplication;
import com.jalrodex.ykc_by.new_model.beans.StationBean;

import java.util.Locale;

/**
 * The stations around the device's last known location, with their distance from it; a tap
 * navigates to the station. No map SDK can be had here, so the stations show as a list.
 */
public class MyMapFragment extends StationsFragment {

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.initViews(inflater, container, savedInstanceState);
        Location location = getLastLocation();
        TextView tvLocation = (TextView) view.findViewById(R.id.tv_my_location);
        // Without a fix, Finals.Lbsx and Lbsy keep whatever they held before.
        if (location == null) {
            tvLocation.setText("未获取到定位信息");
        } else {
            // The map's location centre: x is the longitude, y the latitude.
            Finals.Lbsx = location.getLongitude();
            Finals.Lbsy = location.getLatitude();
            // Five decimals: for example, 121.5 and 31.2 show as 121.50000, 31.20000. Locale.CHINA
            // keeps '.' as the decimal mark.
            tvLocation.setText(String.format(Locale.CHINA, "我的位置：%.5f, %.5f", Finals.Lbsx, Finals.Lbsy));
        }
        return view;
    }

    private Location getLastLocation() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The network fix is asked for only when GPS has none.
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            // Thrown when location permission is not granted; the screen then shows the
            // no-location text.
            return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_main_map;
    }

    @Override
    protected String getTitle() {
        return "电站地图";
    }

    /**
     * Empty without a location fix.
     */
    @Override
    protected String getDistance(StationBean station) {
        // A coordinate of 0 or less is taken as no fix.
        if (Finals.Lbsx <= 0 || Finals.Lbsy <= 0) {
            return "";
        }
        float[] meters = new float[1];
        // distanceBetween takes latitude before longitude and writes meters into meters[0].
        Location.distanceBetween(Finals.Lbsy, Finals.Lbsx, TypeConvert.toDouble(station.getLatitude()),
                TypeConvert.toDouble(station.getLongitude()), meters);
        // Meters become kilometres with one decimal; for example, 2345.6 gives "2.3km".
        return String.format(Locale.CHINA, "%.1fkm", meters[0] / 1000);
    }

    @Override
    protected void onStationClick(StationBean station) {
        // Longitude goes as x and latitude as y, with travel mode 0.
        MyApplication.getInstance().startNavigate(getActivity(), TypeConvert.toDouble(station.getLongitude()),
                TypeConvert.toDouble(station.getLatitude()), 0);
    }
}
