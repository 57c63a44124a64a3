package com.baidu.mobstat;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the page statistics service, whose server can't be had here: pages shown and
 * hidden are not reported.
 */
public class StatService {

    /**
     * The fragment is ignored; Baidu's SDK starts timing that page here, ended by onPause.
     */
    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
