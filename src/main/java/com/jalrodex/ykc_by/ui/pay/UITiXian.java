/*
 * Withdrawal form for the logged-in user. It shows the available amount passed in as
 * "can_withdraw", along with the user's avatar and nickname taken from Finals.user. A text watcher
 * keeps the amount to at most two decimal places. The top-bar "提交" action runs tryRefund, which
 * throttles taps, checks the amount against zero and the available value, and checks the reason
 * length. It then asks for confirmation in a dialog before calling action.accountRefund. A success
 * reply under PAction.ACCOUNT_REFUND shows the server message in a dialog that closes the screen.
 */
package com.jalrodex.ykc_by.ui.pay;

import android.app.AlertDialog;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.infrastructure.utils.TypeConvert;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.common.RefreshControll;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.models.entry.Response;
import com.jalrodex.ykc_by.service.action.PAction;
import com.jalrodex.ykc_by.ui.UIParent;
import com.jalrodex.ykc_by.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_by.ui.pubView.CircleImageView;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;
import com.jalrodex.ykc_by.util.Arith;
import com.jalrodex.ykc_by.util.DialogUtil;
import com.jalrodex.ykc_by.util.Util;

public class UITiXian extends UIParent implements View.OnClickListener {

    private TextView mTvCanWithdraw;
    private CircleImageView mIvAvatar;
    private TextView mTvUserName;
    private EditText mEtWithdrawValue;
    private EditText mEtWithdrawReason;

    /**
     * Set only from the intent extra; it is both the text shown and the upper bound checked in
     * tryRefund.
     */
    private String mCanWithdrawValue;
    // 防止连续点击 提交申请
    private long lastClickMills = System.currentTimeMillis();

    @Override
    protected void create() {
        setContentView(R.layout.activity_tixian);
        initView();
        initVariable();
    }

    private void initView() {
        topBarView = new TopBarView(this, findViewById(R.id.top_bar),
                getResources().getString(R.string.tixian_title), "提交");
        topBarView.setActionTextColor(getResources().getColor(R.color.common_text_blue_color));

        mTvCanWithdraw = (TextView) findViewById(R.id.tv_withdraw_value);
        mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mEtWithdrawValue = (EditText) findViewById(R.id.et_withdraw_money);
        mEtWithdrawReason = (EditText) findViewById(R.id.et_withdraw_reason);

        mEtWithdrawValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amount = s.toString();
                // 限制 小数 点后  数字位数
                if (amount.contains(".")) {
                    // Marks the position just past two decimal digits. For "12.345", the dot is at
                    // 2, so index is 5; 5 < 6, so the text becomes "12.34". setText fires this
                    // watcher again, but then 5 is not less than 5, so it stops.
                    int index = amount.indexOf(".") + 3;
                    if (index < amount.length()) {
                        String balance = amount.substring(0, index);
                        mEtWithdrawValue.setText(balance);
                        // Moves the cursor to the end; otherwise setText would leave it at the
                        // start of the replaced text.
                        mEtWithdrawValue.setSelection(balance.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initVariable() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("can_withdraw")) {
                mCanWithdrawValue = getIntent().getStringExtra("can_withdraw");
            }
        }
        if (!Util.isStringEmpty(mCanWithdrawValue)) {
            mTvCanWithdraw.setText(mCanWithdrawValue);
        }

        // Expects Finals.user to be set when the screen opens, since it is read here without a
        // check.
        String avatar = Finals.user.getHeadImage();
        if (!Util.isStringEmpty(avatar)) {
            mIvAvatar.setImageBitmapFromHttp1(avatar, R.drawable.ic_user_avatar_default);
        }
        mTvUserName.setText(Util.isStringEmpty(Finals.user.getNickName()) ? "未设置" : Finals.user.getNickName());

        // The one PAction for this screen, bound to p_h; the confirm dialog and CLOSE_PRO both use
        // it.
        action = new PAction(p_h);
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        hideProgressDialog();
        Response response = (Response) msg.obj;
        switch (msg.what) {
            case Response.SUCCESS:
                switch (msg.arg1) {
                    case PAction.ACCOUNT_REFUND:
                        // Same value the card-recharge success sets, so the account screen reloads
                        // after a withdrawal too.
                        RefreshControll.accountRefreshAction = 2;
                        DialogUtil.showTipDialog(UITiXian.this, "温馨提示", response.message, new OnDialogBtnClick() {
                            @Override
                            public void onDialogBtnClick(View v, AlertDialog dialog) {
                                super.onDialogBtnClick(v, dialog);
                                dialog.dismiss();
                                finish();
                            }
                        }, false);
                        break;
                    default:
                        break;
                }
                break;
            default:
                // Any non-success reply goes straight to the base class error handling; the
                // progress dialog was already hidden above.
                super.responseErrorMsg(msg);
                break;
        }
    }

    @Override
    protected void responseErrorMsg(Message msg) {
        super.responseErrorMsg(msg);
        hideProgressDialog();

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
    protected void resume() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_action:
                tryRefund();
                break;
            default:
                break;
        }
    }

    private void tryRefund() {
        // 防连续3秒钟  申请退款
        long newClick = System.currentTimeMillis();
        // Every tap resets the timer, accepted or not, so taps must be three seconds apart from
        // the previous one. For taps at 4 s, 5 s and 9 s after opening: 4 s is accepted (4000 ms),
        // 5 s is dropped (1000 ms), and 9 s is accepted (4000 ms).
        if (newClick - lastClickMills < 3 * 1000) {
            lastClickMills = newClick;
            return;
        } else {
            lastClickMills = newClick;
        }

        // 请求提现
        String wantWithdraw = mEtWithdrawValue.getText().toString().trim();
        if (Util.isStringEmpty(wantWithdraw)) {
            Util.tipToask(this, "提现金额不能为空");
            return;
        }

        // 判断金额 不小于0  不大于 账户余额
        if (TypeConvert.toDouble(wantWithdraw) <= 0) {
            Util.tipToask(this, "提现金额不能为0");
            return;
        }

        // Refuses the request when Arith.sub of the available and requested amounts comes out
        // below zero, meaning more was asked for than can be withdrawn.
        if (Arith.sub(mCanWithdrawValue, wantWithdraw) < 0) {
            Util.tipToask(this, "提现金额不能大于可提现金额");
            return;
        }


        // 处理 提现 原因
        String wdReason = mEtWithdrawReason.getText().toString().trim();
        // Counts characters after trimming, so a reason padded with spaces still needs five real
        // characters.
        if (Util.isStringEmpty(wdReason) || wdReason.length() < 5) {
            Util.tipToask(this, "提现理由不能少于5个字符");
            return;
        }

        // Nothing is sent until the user confirms; wantWithdraw and wdReason are captured by the
        // listener, so they must stay effectively final.
        DialogUtil.showTipDialog(this, "提示", "您申请提现" + wantWithdraw + "元,确认提现?", new OnDialogBtnClick() {
            @Override
            public void onDialogBtnClick(View v, AlertDialog dialog) {
                super.onDialogBtnClick(v, dialog);
                dialog.dismiss();

                // The result returns asynchronously through p_h into responseJSONTaskMsg.
                action.accountRefund(Finals.user.getId(), wantWithdraw, wdReason);
            }
        }, true);
    }
}
