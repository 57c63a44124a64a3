/*
 * Checks the station map screen reached from the home tab, once with the fine-location permission
 * granted and a last known GPS fix set, and once with neither. map() opens MainActivity, taps its
 * map tile, builds HomeStationActivity from the intent that tap started and waits for three
 * station rows. With a fix, the test checks the fix copied into Finals, the my-location line, each
 * row's distance, and that tapping a row starts an ACTION_VIEW geo intent. Without one, it checks
 * the location line, an empty distance and a toast in place of navigation.
 */
package com.jalrodex.ykc_by;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.new_view.activities.HomeStationActivity;
import com.jalrodex.ykc_by.new_view.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTestCase {

    @Test
    public void mapWithALocationShowsDistancesAndItsTapStartsTheNavigation() throws Exception {
        // Permission and fix are both in place before map() builds the activities, so they exist
        // when those screens start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(118.7840);
        here.setLatitude(32.0410);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ListView list = map();
        Activity map = (Activity) list.getContext();

        assertEquals(118.7840, Finals.Lbsx, 1e-9);
        assertEquals(32.0410, Finals.Lbsy, 1e-9);
        // The my-location line shows longitude first with five decimals, so 118.7840 appears as
        // 118.78400.
        assertEquals("我的位置：118.78400, 32.04100", ((TextView) map.findViewById(R.id.tv_my_location)).getText().toString());
        assertEquals("0.0km", row(list, 0, R.id.tv_station_item_distance));
        assertEquals("6.6km", row(list, 1, R.id.tv_station_item_distance));
        assertEquals("12.4km", row(list, 2, R.id.tv_station_item_distance));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent navigate = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // Here the fix is written latitude first and trimmed, so 32.0410,118.7840 becomes
        // 32.041,118.784; q= carries the coordinates expected for the tapped second row.
        assertEquals(Uri.parse("geo:32.041,118.784?q=32.004,118.729&mode=0"), navigate.getData());
    }

    @Test
    public void mapWithoutAFixSaysSoShowsNoDistanceAndItsTapToasts() throws Exception {
        ListView list = map();
        Activity map = (Activity) list.getContext();

        assertEquals("未获取到定位信息", ((TextView) map.findViewById(R.id.tv_my_location)).getText().toString());
        assertEquals("新街口充电站", row(list, 0, R.id.tv_station_item_name));
        assertEquals("", row(list, 0, R.id.tv_station_item_distance));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("定位信息错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    /** From the home tab's map tile to the map, once its stations are shown. */
    private ListView map() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ly_station_map).performClick();
        Activity map = Robolectric.buildActivity(HomeStationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = map.findViewById(R.id.lv_stations);
        // row() reads laid-out child views, so nothing is read before all three rows exist.
        waitUntil(() -> list.getChildCount() == 3);
        return list;
    }

    /**
     * getChildAt counts visible children; they match list positions here because the three rows
     * are all the list holds.
     */
    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }
}
