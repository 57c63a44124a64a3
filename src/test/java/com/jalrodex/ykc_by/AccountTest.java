/*
 * Drives the card-recharge and withdrawal screens against the in-process server from AppTestCase.
 * It checks the balances the server holds, the toasts and dialogs, and the static RefreshControll
 * flags the screens set. Each test signs in u1 directly through Finals.user, and the seed gives
 * that user a balance of 100.00. Clicks are spaced with later, which moves the main looper's
 * clock, because the screens ignore clicks that come too soon.
 */
package com.jalrodex.ykc_by;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jalrodex.ykc_by.common.RefreshControll;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.ui.pay.UICardRecharge;
import com.jalrodex.ykc_by.ui.pay.UITiXian;
import com.jalrodex.ykc_by.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The screens' click guards read System.currentTimeMillis, which follows the looper's clock
 * (idleFor) only in instrumented packages.
 */
@Config(instrumentedPackages = {"com.jalrodex.ykc_by.util", "com.jalrodex.ykc_by.ui.pay"})
public class AccountTest extends AppTestCase {

    @Before
    public void logIn() throws Exception {
        Finals.user = user("u1");
        // RefreshControll's fields are static as well, so each test sets them back before
        // asserting on them.
        RefreshControll.accountRefreshAction = 0;
        RefreshControll.isPayNeedFinish = false;
        // CommonUtil's last click is static and outlives a test; the clock starts again with each one.
        Field last = CommonUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    private static void later(int seconds) {
        // Runs the main looper forward by the given seconds and executes every task that falls due
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static UICardRecharge recharge(String key) {
        UICardRecharge screen = Robolectric.buildActivity(UICardRecharge.class).setup().get();
        // One second after opening, so that the click passes the screen's click guard.
        later(1);
        ((EditText) screen.findViewById(R.id.et_card_charge)).setText(key);
        screen.findViewById(R.id.btn_card_charge).performClick();
        return screen;
    }

    @Test
    public void cardRechargeRaisesTheBalanceAndCloses() throws Exception {
        UICardRecharge screen = recharge("CARD100");
        // The screen finishes only after the server's answer arrives on another thread, hence
        // waitUntil rather than a direct check.
        waitUntil(screen::isFinishing);

        // The seed's 100.00 plus the card's 100 gives 200.00.
        assertEquals("200.00", server.users.get("u1").get("balance"));
        assertEquals("充值成功，到账100元", ShadowToast.getTextOfLatestToast());
        assertEquals(2, RefreshControll.accountRefreshAction);
        assertTrue(RefreshControll.isPayNeedFinish);
    }

    @Test
    public void spentCardAndEmptyKeyAreRefused() throws Exception {
        server.spentCards.add("CARD100");
        UICardRecharge screen = recharge("CARD100");
        // The refusal is the server's message shown as a toast, while the screen stays open and
        // the balance stays at 100.00.
        waitUntil(() -> "该充值卡已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertFalse(RefreshControll.isPayNeedFinish);
        assertEquals("100.00", server.users.get("u1").get("balance"));

        // Another second passes so that the next click is not taken as a double click.
        later(1);
        ((EditText) screen.findViewById(R.id.et_card_charge)).setText("  ");
        // A key of spaces counts as empty and is refused at once, without a request; a toast count
        // of 2 means the refusal and this message were the only toasts.
        screen.findViewById(R.id.btn_card_charge).performClick();
        assertEquals("充值卡密码不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private static UITiXian openWithdrawal() {
        // can_withdraw sets the most the screen lets the user withdraw, here 100.00.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UITiXian.class).putExtra("can_withdraw", "100.00");
        return Robolectric.buildActivity(UITiXian.class, intent).setup().get();
    }

    private static void submit(UITiXian screen, String amount, String reason) {
        ((EditText) screen.findViewById(R.id.et_withdraw_money)).setText(amount);
        ((EditText) screen.findViewById(R.id.et_withdraw_reason)).setText(reason);
        // The bar's action button is the submit, reached by its top_action id.
        screen.findViewById(R.id.top_action).performClick();
    }

    @Test
    public void confirmedWithdrawalLowersTheBalanceAndCloses() throws Exception {
        UITiXian screen = openWithdrawal();
        // Three seconds after opening, because a submit that comes sooner is ignored, as the next
        // test shows.
        later(3);
        submit(screen, "30.555", "不再使用了");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The amount is cut to two decimals, not rounded: 30.555 becomes 30.55.
        assertEquals("您申请提现30.55元,确认提现?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The server's answer replaces the confirm with a new dialog; by then the balance is
        // 100.00 minus 30.55, which is 69.45.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        assertEquals("69.45", server.users.get("u1").get("balance"));
        assertEquals("不再使用了", server.refunds.get(0).get("reason"));
        assertEquals(2, RefreshControll.accountRefreshAction);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提现申请已提交", shadowOf(done).getMessage().toString());
        // The screen closes only when the done dialog is confirmed.
        assertFalse(screen.isFinishing());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badWithdrawalsAreRefusedBeforeSending() throws Exception {
        UITiXian screen = openWithdrawal();
        submit(screen, "", "不再使用了");
        assertNull(ShadowToast.getTextOfLatestToast()); // within 3 s of opening: ignored

        // Each case gives an amount, a reason and the expected toast, checked in this order:
        // empty, zero, above the 100.00 ceiling, and a reason of four characters, one short of
        // five.
        String[][] cases = {
                {"", "不再使用了", "提现金额不能为空"},
                {"0", "不再使用了", "提现金额不能为0"},
                {"100.01", "不再使用了", "提现金额不能大于可提现金额"},
                {"100", "不想用了", "提现理由不能少于5个字符"},
        };
        for (String[] c : cases) {
            // Three seconds before every submit keep each case outside the guard window.
            later(3);
            submit(screen, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No confirm dialog was ever shown, so no withdrawal was sent and the balance is
        // unchanged.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("100.00", server.users.get("u1").get("balance"));
    }
}
