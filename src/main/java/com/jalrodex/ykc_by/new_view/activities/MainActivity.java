/*
 * Stores itself in MyApplication.sMainActivity before its layout is set, and adds HomeFragment
 * into fy_content on a fresh start only.
 */
package com.jalrodex.ykc_by.new_view.activities;

import android.os.Bundle;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.fusion.MyApplication;
import com.jalrodex.ykc_by.new_view.fragments.HomeFragment;

/**
 * The launcher: shows the home tab.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void initVariables() {
        MyApplication.sMainActivity = this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // On recreation the fragment manager restores HomeFragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fy_content, new HomeFragment()).commit();
        }
    }

    @Override
    protected void initData() {
    }
}
