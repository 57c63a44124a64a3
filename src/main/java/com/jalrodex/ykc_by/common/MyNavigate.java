/*
 * Builds a geo: URI from the stored current fix to the destination and opens it with ACTION_VIEW.
 * When no app can handle it, a toast says so instead.
 */
package com.jalrodex.ykc_by.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.util.Util;

/**
 * Hands a route from the current fix (Finals.Lbsx/Lbsy) to the destination to a map app.
 */
public class MyNavigate {

    /**
     * x is the longitude and y the latitude; type is the travel mode, 0 by car.
     */
    public void startNavigate(Activity activity, double x, double y, int type) {
        // Latitude comes before longitude in both pairs. For example, Lbsy 31.2, Lbsx 121.5, x
        // 120.1, y 30.3 and type 0 give "geo:31.2,121.5?q=30.3,120.1&mode=0".
        Uri uri = Uri.parse("geo:" + Finals.Lbsy + "," + Finals.Lbsx + "?q=" + y + "," + x + "&mode=" + type);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Util.tipToask(activity, "未找到可以导航的地图应用");
        }
    }
}
