/*
 * Checks the screen where a pile number is typed in. submit() builds InputPileNoActivity, types
 * the number and taps submit. Each test then waits for the outcome and reads the started intent,
 * the result set, the dialog or toast shown, and the server's loweredLocks. A pile without a
 * ground lock goes straight to UICharging and sets RESULT_OK with close true. A pile with a lock
 * asks first: only a confirm lowers the lock and goes on, while cancel closes the screen. An empty
 * number is refused without a request, and an unknown one by the server's answer.
 */
package com.jalrodex.ykc_by;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.new_view.activities.InputPileNoActivity;
import com.jalrodex.ykc_by.ui.charging.UICharging;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class PileTest extends AppTestCase {

    /**
     * Every test starts signed in as u1, set directly on Finals.user instead of through the login
     * screen.
     */
    @Before
    public void logIn() throws Exception {
        Finals.user = user("u1");
    }

    private static InputPileNoActivity submit(String pileNo) {
        InputPileNoActivity input = Robolectric.buildActivity(InputPileNoActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.et_pile_no_content)).setText(pileNo);
        input.findViewById(R.id.tv_submit).performClick();
        return input;
    }

    @Test
    public void pileWithoutLockOpensChargingAndClosesTheScan() throws Exception {
        InputPileNoActivity input = submit("P001");
        // The started intent and the result are read only once the screen is finishing.
        waitUntil(input::isFinishing);

        Intent charging = shadowOf(input).getNextStartedActivity();
        assertEquals(UICharging.class.getName(), charging.getComponent().getClassName());
        // from_qrcode is "2" on this path with no lock, and "1" after a lowered lock.
        assertEquals("2", charging.getStringExtra("from_qrcode"));
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertTrue(shadowOf(input).getResultIntent().getBooleanExtra("close", false));

        UICharging page = Robolectric.buildActivity(UICharging.class, charging).setup().get();
        assertEquals("电桩编号：P001", ((TextView) page.findViewById(R.id.tv_charging_pile_number)).getText().toString());
        assertEquals("电桩状态：空闲", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void pileWithLockAsksFirstConfirmLowersItCancelCloses() throws Exception {
        InputPileNoActivity input = submit("P002");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该桩有地锁,是否打开地锁?\n地锁打开后5分钟内未充电将自动升起",
                shadowOf(ask).getMessage().toString());
        assertTrue(server.loweredLocks.isEmpty());

        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(input::isFinishing);
        assertFalse(ask.isShowing());
        assertEquals(Collections.singletonList("P002"), server.loweredLocks);
        Intent charging = shadowOf(input).getNextStartedActivity();
        assertEquals(UICharging.class.getName(), charging.getComponent().getClassName());
        assertEquals("P002", charging.getStringExtra("pile_number"));
        assertEquals("1", charging.getStringExtra("from_qrcode"));

        InputPileNoActivity other = submit("P002");
        // getLatestAlertDialog keeps returning the first dialog until a new one shows, so the wait
        // is for a different instance.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancel finishes the screen at once: there is no wait and no started intent, and
        // loweredLocks still holds only the first confirm.
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
        assertEquals(Collections.singletonList("P002"), server.loweredLocks);
    }

    @Test
    public void unknownPileAndEmptyNumberAreRefused() throws Exception {
        InputPileNoActivity empty = submit("");
        assertEquals("请输入电桩号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // nothing sent: a request shows the loading dialog
        assertFalse(empty.isFinishing());

        InputPileNoActivity unknown = submit("P999");
        // This text is the failure message AppServer.pileStatus answers with for an unknown pile,
        // shown as a toast.
        waitUntil(() -> "电桩不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
