/*
 * Shows either the station list or the map in the fy_content container, chosen by the boolean
 * "is_list" extra. The fragment is added only on first creation. On recreation the framework
 * restores the fragment that was already attached, and adding it again would stack a second copy.
 */
package com.jalrodex.ykc_by.new_view.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.new_view.fragments.MyMapFragment;
import com.jalrodex.ykc_by.new_view.fragments.StationsFragment;

public class HomeStationActivity extends BaseActivity {

    private static final String TAG = "HomeStationActivity";
    /**
     * The default is true, so an intent without the extra opens the list.
     */
    private boolean isList = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_station;
    }

    @Override
    protected void initVariables() {

        Bundle data = getIntent().getExtras();
        if (data != null && data.containsKey("is_list")) {
            isList = data.getBoolean("is_list");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A recreated activity has its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }

        FragmentManager fragementManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragementManager.beginTransaction();

        if (isList) {
            StationsFragment mSf = new StationsFragment();
            // The tags "station_fg" and "map_fg" let other code find the fragment with
            // findFragmentByTag.
            transaction.add(R.id.fy_content, mSf, "station_fg");
        } else {
            MyMapFragment mMm = new MyMapFragment();
            transaction.add(R.id.fy_content, mMm, "map_fg");
        }

        // commit schedules the transaction rather than running it at once, so the fragment is not
        // attached yet when this method returns.
        transaction.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void resume() {

    }

    @Override
    protected void pause() {

    }

    @Override
    public void destroy() {

    }
}
