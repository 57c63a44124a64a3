/*
 * Lets a signed-in user rate a station and comment on it. initVariables reads the station id and
 * name from the launching intent. initViews wires the top bar, the submit button and a five-star
 * rating bar, and initData asks GetCommentLabelsPresenter for labels so the CommentView can show
 * them. On submit, trySubmit checks login, the labels or typed text, and the text length, then
 * passes user id, station id, text, labels and score to a CommentSavePresenter; success closes the
 * screen and failure shows the message.
 */
package com.jalrodex.ykc_by.new_view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.infrastructure.utils.Util;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.common.MyGlobal;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.new_beans.LabelBean;
import com.jalrodex.ykc_by.new_presenter.CommentSavePresenter;
import com.jalrodex.ykc_by.new_presenter.GetCommentLabelsPresenter;
import com.jalrodex.ykc_by.new_view.interfaces.ICommentSaveView;
import com.jalrodex.ykc_by.new_view.interfaces.IGetCommentLabelsView;
import com.jalrodex.ykc_by.new_view.views.CommentView;
import com.jalrodex.ykc_by.ui.login.UILogin;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;

public class CommentEditActivity extends BaseActivity implements ICommentSaveView, IGetCommentLabelsView {

	private EditText mEtContent;
	private CommentSavePresenter mPresenter;

	/**
	 * stationId and stationName stay null when the intent lacks the "id" or "name" extra.
	 */
	private String stationId;
	private TextView tvStationName;
	private String stationName;

	private ScaleRatingBar ratingBar;

	private CommentView commentView;

	private static final String TAG = "CommentEditActivity";

	@Override
	protected void initVariables() {

		Bundle data = getIntent().getExtras();
		if (data != null && data.containsKey("id")) {
			stationId = data.getString("id");
		}

		if (data != null && data.containsKey("name")) {
			stationName = data.getString("name");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_comment_edit;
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
		}, findViewById(R.id.top_bar), "评论", false);

		mEtContent = (EditText) findViewById(R.id.et_feedback_content);
		TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);

		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trySubmit();
			}
		});

		tvStationName = (TextView) findViewById(R.id.tv_station_name);
		// stationName is filled by initVariables; when it is null or empty the label keeps its
		// layout text.
		if (!Util.isStringEmpty(stationName)) {
			tvStationName.setText("站点 ：" + stationName);
		}

		commentView = (CommentView) findViewById(R.id.cv_comment);

		ratingBar = (ScaleRatingBar) findViewById(R.id.simpleRatingBar);

		// Whole steps, a floor of one star and a default of five keep the rating to whole values
		// from 1 to 5, so the int cast in trySubmit loses nothing.
		ratingBar.setStepSize(1.0f);
		ratingBar.setNumStars(5);
		ratingBar.setMinimumStars(1.0f);
		ratingBar.setRating(5.0f);
	}

	@Override
	protected void initData() {
		new GetCommentLabelsPresenter(this, this).getLabels();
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

		// Without a logged-in user the login screen opens and nothing is sent; Finals.user is read
		// again below, so this check has to come first.
		if (Finals.user == null) {
			jumpToPage(UILogin.class, null, false);
			return;
		}

		// For example, a rating of 4.0 gives score 4, which reaches the presenter as the string
		// "4".
		int score = (int) ratingBar.getRating();

		String content = "" + score;

		if (com.jalrodex.ykc_by.util.Util.isStringEmpty(content)) {
			com.jalrodex.ykc_by.util.Util.tipToask(CommentEditActivity.this, "请选择评价");
			return;
		}

		if (commentView == null)
			return;

		String labels = commentView.getSelectLabels();
		// content is reused for the typed text here, so the score string built above only serves
		// the earlier check.
		content = mEtContent.getText().toString();

		// Either part alone is enough, e.g. selected labels with an empty text box pass this
		// check.
		if (com.jalrodex.ykc_by.util.Util.isStringEmpty(labels) && com.jalrodex.ykc_by.util.Util.isStringEmpty(content)) {
			com.jalrodex.ykc_by.util.Util.tipToask(CommentEditActivity.this, "请选择评论标签或者填写评论内容");
			return;
		}

		// The limit counts Java chars of the typed text, so 100 chars pass and 101 are rejected.
		if (!com.jalrodex.ykc_by.util.Util.isStringEmpty(content) && content.length() > 100) {
			com.jalrodex.ykc_by.util.Util.tipToask(CommentEditActivity.this, "评价内容不能大于100字");
			return;
		}

		// The presenter is created on the first submit that gets this far and reused on later
		// ones.
		if (mPresenter == null)
			mPresenter = new CommentSavePresenter(this, this);

		mPresenter.comment(Finals.user.getId(), stationId, content, labels,
				score + "");
	}

	@Override
	public void onCommentSuccess() {
		finish();
	}

	@Override
	public void onCommentFailed(String msg) {
		com.jalrodex.ykc_by.util.Util.tipToask(CommentEditActivity.this, "评价失败 " + msg);
	}

	@Override
	public void onGetCommentLabelsSuccess(ArrayList<LabelBean> labels) {
		// The CommentView is filled from MyGlobal.getLabelDict() with a null second argument; the
		// labels list passed in is not read.
		commentView.initData(MyGlobal.getLabelDict(), null);
	}

	@Override
	public void onGetCommentLabelsFailed() {

	}
}
