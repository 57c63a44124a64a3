/*
 * Shows a station's detail: the title comes from the "name" extra and a StationCommentsFragment is
 * given all the extras. showCommentNum updates the comment count heading.
 */
package com.jalrodex.ykc_by.ui.charging;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.new_view.fragments.StationCommentsFragment;
import com.jalrodex.ykc_by.ui.UIParent;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;

/**
 * A station's detail ("id", "name"): its comments and how many there are.
 */
public class UIStationDetail extends UIParent {

    private TextView tvCommentNum;

    @Override
    protected void create() {
        setContentView(R.layout.ui_station_detail);
        topBarView = new TopBarView(this, findViewById(R.id.top_bar), getIntent().getStringExtra("name"), null);
        tvCommentNum = (TextView) findViewById(R.id.tv_station_comments);
        // After the activity is recreated, the fragment restored by the manager is already in the
        // container, so this check stops a second one from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            StationCommentsFragment fragment = new StationCommentsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    public void showCommentNum(String allNum) {
        // allNum is placed unchanged between the brackets of the heading.
        tvCommentNum.setText("评论（" + allNum + "）");
    }
}
