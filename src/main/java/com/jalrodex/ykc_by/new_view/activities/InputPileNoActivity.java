/*
 * Lets the user type a charging pile number and start charging on it. trySubmit checks the input
 * and asks GetPileStatusPresenter for the pile. The success callback stores the returned PileBean.
 * If the pile reports a ground lock, a dialog appears whose confirm button asks LockPresenter to
 * lower it, and onLockDone then opens UICharging with the stored bean. Otherwise UICharging opens
 * straight away and a "close" result is set for the launching screen. The pb field is the state
 * that carries the status reply over to the later lock reply.
 */
package com.jalrodex.ykc_by.new_view.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.infrastructure.utils.Util;
import com.jalrodex.ykc_by.R;
import com.jalrodex.ykc_by.common.MyGlobal;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.models.bean.PileBean;
import com.jalrodex.ykc_by.new_presenter.GetPileStatusPresenter;
import com.jalrodex.ykc_by.new_presenter.LockPresenter;
import com.jalrodex.ykc_by.new_view.interfaces.IGetPileStatusView;
import com.jalrodex.ykc_by.new_view.interfaces.ILockView;
import com.jalrodex.ykc_by.ui.charging.UICharging;
import com.jalrodex.ykc_by.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_by.ui.pubView.TopBarView;
import com.jalrodex.ykc_by.util.DialogUtil;

public class InputPileNoActivity extends BaseActivity implements IGetPileStatusView, ILockView {

    private EditText mEtContent;
    private LockPresenter mLockPresenter;
    /**
     * pb is set in onGetPileStatusSuccess and read in onLockDone, which needs it to be non-null.
     */
    private PileBean pb;

    @Override
    protected void initVariables() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_pile_no;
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
        }, findViewById(R.id.top_bar), "手动输入", false);

        mEtContent = (EditText) findViewById(R.id.et_pile_no_content);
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
        // Finals.user must already be set, since its id is read before the input is checked.
        String userId = Finals.user.getId();
        String pileNo = mEtContent.getText().toString();

        // Only empty input is rejected here; no other format check is made before the request.
        if (Util.isStringEmpty(pileNo)) {
            Util.showToast(InputPileNoActivity.this, "请输入电桩号");
            return;
        }

        doCheck(userId, pileNo);
    }

    private void doCheck(String userId, String pileNo) {
        // A new status presenter is made per tap, so each valid submit sends its own request.
        new GetPileStatusPresenter(this, this).checkPileStatus(userId, pileNo);
    }

    @Override
    public void onGetPileStatusSuccess(final PileBean pb) {

        // A null bean ends the flow silently, with no toast and no navigation.
        if (pb == null)
            return;

        // The bean is stored because onLockDone takes no arguments and still needs the pile number
        // and bean.
        this.pb = pb;

        // Only the exact string "1" takes the lock path; null or any other value opens charging
        // directly, and calling equals on the literal keeps a null value from throwing.
        if ("1".equals(pb.getIsNeedDownLock())) {

            tryUnlock(pb);
        } else {
            Bundle data = new Bundle();
            data.putString("pile_number", this.pb.getPileNumber());
            data.putSerializable("pile_bean", pb);
            // from_qrcode is "2" here and "1" after an unlock, which is the only difference
            // between the two bundles UICharging receives.
            data.putString("from_qrcode", "2");
            jumpToPage(UICharging.class, data, true);

            // The result is set after the jump, and the caller receives close=true once this
            // activity finishes; the lock path sets no result.
            Intent closeScan = new Intent();
            closeScan.putExtra("close", true);
            setResult(RESULT_OK, closeScan);
        }
    }

    @Override
    public void onGetPileStatusFailed(String msg) {
        Util.showToast(InputPileNoActivity.this, msg);
    }

    // 提示解锁
    private void tryUnlock(final PileBean pb) {
        // The lock presenter is created on the first dialog and reused if the dialog is shown
        // again.
        if (mLockPresenter == null)
            mLockPresenter = new LockPresenter(this, this);

        DialogUtil.showLockDialog1(this, "温馨提示", "该桩有地锁,是否打开地锁?",
                MyGlobal.sLockUpTime,
                new OnDialogBtnClick() {
                    @Override
                    public void onDialogBtnClick(View v, AlertDialog ad) {
                        super.onDialogBtnClick(v, ad);
                        // The dialog is dismissed before the lock request starts, so the reply
                        // arrives with no dialog on screen.
                        ad.dismiss();

                        mLockPresenter.lockDown(Finals.user.getId(), pb.getPileNumber());
                    }
                }, new OnDialogBtnClick() {
                    @Override
                    public void onDialogBtnClick(View v, AlertDialog ad) {
                        super.onDialogBtnClick(v, ad);
                        ad.dismiss();

                        // Cancel closes the screen without charging and without setting a result.
                        finish();
                    }
                }, "", "");
    }

    @Override
    public void onLockDone() {

        // This is the same bundle as the direct path except for from_qrcode, and it relies on pb
        // stored by the status callback.
        Bundle data = new Bundle();
        data.putString("pile_number", pb.getPileNumber());
        data.putSerializable("pile_bean", pb);
        data.putString("from_qrcode", "1");
        jumpToPage(UICharging.class, data, true);
    }
}
