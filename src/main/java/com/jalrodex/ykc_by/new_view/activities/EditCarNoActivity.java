/*
 * Edits the current user's plate number. An optional "car_no" extra prefills the field once the
 * views exist. Submit sends the user id and the non-empty text to a new CarNoSavePresenter, whose
 * callbacks only show a toast, so the screen stays open after a save.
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

public class EditCarNoActivity extends BaseActivity implements ICarNoSaveView {

	private EditText mEtContent;

	private String carNo;

	@Override
	protected void initVariables() {

		// getExtras() returns null for an intent with no extras, hence the check before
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

		// The prefill happens here rather than in initData because mEtContent has just been
		// assigned.
		if (!Util.isStringEmpty(carNo)) {
			mEtContent.setText(carNo);
		}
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
		// Finals.user must already be set when the user submits, since its id is read before any
		// other step.
		String userId = Finals.user.getId();
		// This local carNo shadows the field; the field only serves the prefill.
		String carNo = mEtContent.getText().toString();

		if (Util.isStringEmpty(carNo)) {
			Util.showToast(EditCarNoActivity.this, "请输入车牌号");
			return;
		}

		doSave(userId, carNo);
	}

	private void doSave(String userId, String carNo) {
		// A new presenter is made for each save, so every tap that passes validation sends its own
		// request.
		new CarNoSavePresenter(this, this).save(userId, carNo);
	}

	@Override
	public void onCarNoSaveSuccess() {
		// After a success the activity stays open showing the saved text; the user leaves with the
		// back button.
		Util.showToast(EditCarNoActivity.this, "设置车牌号成功");
	}

	@Override
	public void onCarNoSaveFailed() {
		Util.showToast(EditCarNoActivity.this, "设置车牌号失败");
	}
}
