/*
 * Collects a free-text car model and hands it back to the calling activity. An optional "model"
 * extra prefills the field. Submit rejects empty input, puts the text back under the same "model"
 * key with RESULT_OK and closes, so the caller gets it in its activity-result callback.
 */
package com.jalrodex.ykc_by.new_view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;
import com.jalrodex.ykc_by.util.Util;

public class CustomCarModelActivity extends BaseActivity {

    private EditText mEtModel;

    private static final String TAG = "CustomCarModelActivity";

    private String mCustomModel;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_custom_car_model;
    }

    @Override
    protected void initVariables() {
        // mCustomModel stays null without the extra, which leaves the field empty in initData.
        if (getIntent().hasExtra("model")) {
            mCustomModel = getIntent().getStringExtra("model");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        new TopBarView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.top_back:
                        finish();
                        break;
                }
            }
        }, findViewById(R.id.top_bar), "其他车型", false);

        mEtModel = (EditText) findViewById(R.id.et_custom_car_model);

        TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);

        tvSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trySubmit();
            }
        });
    }

    @Override
    protected void initData() {
        // This needs mEtModel, which is assigned in initViews.
        if (!Util.isStringEmpty(mCustomModel)) {
            mEtModel.setText(mCustomModel);
        }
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

    private void trySubmit() {
        String model = mEtModel.getText().toString();
        // Empty input shows a prompt and leaves the screen open with no result set.
        if (Util.isStringEmpty(model)) {
            Util.tipToask(CustomCarModelActivity.this, "请输入您行驶证上面的车型");
            return;
        }

        // The reply uses the same key as the incoming extra, so a caller can pass the returned
        // value back in to edit it later.
        Intent data = new Intent();
        data.putExtra("model", model);
        // Leaving through the back button finishes without setResult, so the caller sees
        // RESULT_CANCELED and no data.
        setResult(RESULT_OK, data);
        finish();
    }
}
