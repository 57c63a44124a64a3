/*
 * Recharges the logged-in user's account with a recharge-card password. A tap on the button runs
 * doCardRecharge, which checks the input and login state, shows a progress dialog and calls
 * PAction.doCardRecharge on a background thread. The reply comes back through the p_h handler to
 * responseJSONTaskMsg, which hides the dialog and, on success, sets the RefreshControll flags and
 * closes the screen; any other outcome only shows the server message. A CLOSE_PRO message cancels
 * the pending request.
 */
package com.jalrodex.ykc_by.ui.pay;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.common.RefreshControll;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.models.entry.Response;
import com.jalrodex.ykc_by.service.action.PAction;
import com.jalrodex.ykc_by.ui.UIParent;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;
import com.jalrodex.ykc_by.util.CommonUtil;
import com.jalrodex.ykc_by.util.TerminalRecorder;
import com.jalrodex.ykc_by.util.Util;

/**
 * 一卡通充值
 */
public class UICardRecharge extends UIParent
		implements View.OnClickListener {
	private static final String TAG = "UICardRecharge";
	private EditText mEtRecharge = null;
	private Button mBtnRecharge = null;
	private String sCardKey = null;

	@Override
	protected void create() {
		setContentView(R.layout.activity_card_recharge);
		initViews();
	}

	// 初始化视图
	private void initViews() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.chognzhi_title), null);

		mEtRecharge = (EditText) findViewById(R.id.et_card_charge);
		mBtnRecharge = (Button) findViewById(R.id.btn_card_charge);
		mBtnRecharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.btn_card_charge:
			doCardRecharge();
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean keyBack() {
		this.finish();
		return super.keyBack();
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);

		hideProgressDialog();

		// The cast is done before the switch because both the success and failure branches show
		// response.message.
		Response response = (Response) msg.obj;
		switch (msg.what) {
		case Response.SUCCESS:
			// A success for any other request type only hides the dialog and leaves the screen
			// open.
			switch (msg.arg1) {
			case PAction.CARD_RECHARGE:
				// 2充值成功
				RefreshControll.accountRefreshAction = 2;
				Toast.makeText(this, response.message,
						Toast.LENGTH_SHORT).show();
				// Reset to false at the start of every attempt in doCardRecharge, so it is true
				// only after this success.
				RefreshControll.isPayNeedFinish = true;
				this.finish();
				break;
			}
			break;
		default:
			Toast.makeText(this, response.message, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		case Finals.CLOSE_PRO:
			if (action != null)
				action.canlce();
			break;
		}
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	// 调用一卡通充值
	private void doCardRecharge() {
		// 防止快速点击
		if (CommonUtil.isFastDoubleClick()) {
			return;
		}
		// Created once and reused for later taps; its results are posted to p_h.
		if (action == null)
			action = new PAction(p_h);
		if (action == null)
			return;
		RefreshControll.isPayNeedFinish = false;
		sCardKey = mEtRecharge.getText().toString();
		// Trimming turns an input of only spaces into an empty string, so the check below rejects
		// it just like an empty field.
		if (!Util.isStringEmpty(sCardKey)) {
			sCardKey = sCardKey.trim();
		}
		if (Util.isStringEmpty(sCardKey)) {
			Util.tipToaskShort(UICardRecharge.this, "充值卡密码不能为空!");
			return;
		}
		hideSoftKeyboard();// 隐藏软键盘
		// Checked before the progress dialog is shown, so a logged-out user gets only the toast.
		if (Finals.user == null) {
			Toast.makeText(this, "您已退出登录，请重新登录", Toast.LENGTH_LONG).show();
			return;
		}
		showProgressDialog("充值中...", true, p_h);
		// The request runs off the main thread; the user id is read there, when the thread starts.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (action != null) {
					String accountId = Finals.user.getId();
					action.doCardRecharge(accountId, sCardKey);
				}
			}
		});
		if (thread != null)
			thread.start();
		// 记录日志
		TerminalRecorder.doRecorder(action, "/coupon/cardRecharge");

	}
}
