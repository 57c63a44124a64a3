/*
 * Sends free-text feedback for the current user. The submit button runs trySubmit, which shows a
 * toast and stops for empty text or text over 500 characters. Otherwise it passes the user id, a
 * fixed "0" and the text to a FeedbackPresenter created on first use. Success shows a toast and
 * closes; failure shows a toast and keeps the text for another try.
 */
package com.jalrodex.ykc_by.new_view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.new_presenter.FeedbackPresenter;
import com.jalrodex.ykc_by.new_view.interfaces.IFeedBackView;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;
import com.jalrodex.ykc_by.util.Util;

public class FeedBackActivity extends BaseActivity implements IFeedBackView {

	private EditText mEtContent;
	private FeedbackPresenter mPresenter;

	private static final String TAG = "FeedBackActivity";

	@Override
	protected void initVariables() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_feed_back;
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
		}, findViewById(R.id.top_bar), "意见反馈", false);

		mEtContent = (EditText) findViewById(R.id.et_feedback_content);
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

		String content = mEtContent.getText().toString();

		if (Util.isStringEmpty(content)) {
			Util.tipToask(FeedBackActivity.this, "请输入您的反馈");
			return;
		}

		// The bound is inclusive: exactly 500 chars are accepted and 501 are rejected.
		if (content.length() > 500) {
			Util.tipToask(FeedBackActivity.this, "反馈内容不能大于500字");
			return;
		}

		// The presenter is kept in the field and reused by later submits.
		if (mPresenter == null)
			mPresenter = new FeedbackPresenter(this, this);

		// Finals.user must be set by then, since its id is read without a check.
		mPresenter.feedBack(Finals.user.getId(), 0 + "", content);
	}

	@Override
	public void onFeedBackSuccess() {
		Util.tipToask(FeedBackActivity.this, "反馈成功");
		finish();
	}

	@Override
	public void onFeedBackFailed() {
		Util.tipToask(FeedBackActivity.this, "提交反馈信息失败");
	}
}
