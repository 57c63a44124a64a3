/*
 * Shows the pile number from the "pile_number" extra and the status from the PileBean in
 * "pile_bean".
 */
package com.jalrodex.ykc_by.ui.charging;

import android.view.View;
import android.widget.TextView;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.models.bean.PileBean;
import com.jalrodex.ykc_by.ui.UIParent;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;

/**
 * The charging page of the pile it is opened with ("pile_number", "pile_bean", and
 * "from_qrcode": "1" after its lock was lowered, "2" typed in without a lock).
 */
public class UICharging extends UIParent {

    @Override
    protected void create() {
        setContentView(R.layout.ui_charging);
        topBarView = new TopBarView(this, findViewById(R.id.top_bar), "充电", null);
        PileBean pile = (PileBean) getIntent().getSerializableExtra("pile_bean");
        ((TextView) findViewById(R.id.tv_charging_pile_number)).setText("电桩编号：" + getIntent().getStringExtra("pile_number"));
        ((TextView) findViewById(R.id.tv_status)).setText("电桩状态：" + (pile != null ? pile.getStatus() : ""));
    }
}
