/*
 * Lets the user enter a plate number or skip the step. A "car_no" extra prefills the field. Submit
 * checks for non-empty text and sends it with the user id to a new CarNoSavePresenter. A
 * successful save shows a toast and closes the screen, and a failure shows a toast and keeps it
 * open. A skip link closes it without saving.
 */
package com.jalrodex.ykc_by.new_view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.infrastructure.utils.Util;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.new_presenter.CarNoSavePresenter;
import com.jalrodex.ykc_by.new_view.interfaces.ICarNoSaveView;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;

public class InputCarNoActivity extends BaseActivity implements ICarNoSaveView {

	private EditText mEtContent;

	private String carNo;

	@Override
	protected void initVariables() {

		// getExtras() can be null when the intent carries no extras, so it is checked before
		// containsKey.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("car_no")) {
			carNo = getIntent().getExtras().getString("car_no");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_input_car_no;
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
		}, findViewById(R.id.top_bar), "输入车牌号", false);

		mEtContent = (EditText) findViewById(R.id.et_car_no_content);
		TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);

		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trySubmit();
			}
		});

		// The prefill runs here because mEtContent is only assigned a few lines above.
		if (!Util.isStringEmpty(carNo)) {
			mEtContent.setText(carNo);
		}

		// Skip finishes without saving and without setting a result.
		findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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

	private void trySubmit() {
		// The user id is read before validation, so Finals.user must be set before this screen is
		// submitted.
		String userId = Finals.user.getId();
		String carNo = mEtContent.getText().toString();

		if (Util.isStringEmpty(carNo)) {
			Util.showToast(InputCarNoActivity.this, "请输入车牌号");
			return;
		}

		doSave(userId, carNo);
	}

	private void doSave(String userId, String carNo) {
		// A new presenter per tap means repeated taps each send a separate save request.
		new CarNoSavePresenter(this, this).save(userId, carNo);
	}

	@Override
	public void onCarNoSaveSuccess() {
		Util.showToast(InputCarNoActivity.this, "设置车牌号成功");

		// The screen closes only on success; on failure the text stays for a retry.
		finish();
	}

	@Override
	public void onCarNoSaveFailed() {
		Util.showToast(InputCarNoActivity.this, "设置车牌号失败");
	}
}
