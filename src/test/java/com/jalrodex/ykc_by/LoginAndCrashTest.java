/*
 * Covers sign-in, login expiry, feedback without a network or a server, and crash reports, all
 * against the in-process server. A login keeps the user in three places: Finals.user, the stored
 * curr_user object and the uid. The expiry tests fill all three by hand to show that an answer for
 * an unknown user clears them and opens the login screen. The crash test calls CrashHandler
 * directly and reads what the server received.
 */
package com.jalrodex.ykc_by;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.EditText;

import com.jalrodex.ykc_by.fusion.CrashHandler;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.fusion.MyApplication;
import com.jalrodex.ykc_by.new_view.activities.FeedBackActivity;
import com.jalrodex.ykc_by.new_view.activities.MainActivity;
import com.jalrodex.ykc_by.ui.login.UILogin;
import com.jalrodex.ykc_by.ui.pay.UICardRecharge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginAndCrashTest extends AppTestCase {

    private static UILogin login(String phone, String pwd) {
        UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
        // The click checks the fields first, and only filled fields lead to a request.
        login.findViewById(R.id.login_login).performClick();
        return login;
    }

    @Test
    public void loginKeepsTheUserAndAStartRestoresIt() throws Exception {
        // 13800000001 with 123456 is the seed's login for u1.
        UILogin login = login("13800000001", "123456");
        waitUntil(login::isFinishing);

        assertEquals("u1", Finals.user.getId());
        // Clearing the in-memory user and then starting MainActivity shows the user is restored
        // from storage, nickname included.
        Finals.user = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("u1", Finals.user.getId());
        assertEquals("小云", Finals.user.getNickName());
        assertEquals("u1", MyApplication.getInstance().getUid());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersMessage() throws Exception {
        login("", "123456");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        UILogin login = login("13800000001", "wrong");
        // A wrong password shows the server's message as a toast, leaves the screen open and signs
        // nobody in.
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(Finals.user);
    }

    /**
     * Signs the unknown user in as a login would, so that the expiry is seen to forget it.
     */
    private static void storeUnknownUser() throws Exception {
        Finals.user = user("nobody");
        MyApplication.getInstance().saveObject("curr_user", Finals.user);
        MyApplication.getInstance().saveUserInfo(1, "nobody");
    }

    private void assertLoginOpensFrom(Activity screen) throws Exception {
        // A one-element array lets the lambda store the intent it found, since a local captured by
        // a lambda must be effectively final.
        Intent[] started = new Intent[1];
        // Expiry shows only once the answer comes back, so the test waits for the login screen
        // rather than checking at once.
        waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(UILogin.class.getName(), started[0].getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(Finals.user);
        assertNull(MyApplication.getInstance().readObject("curr_user", null));
        assertEquals("", MyApplication.getInstance().getUid());
    }

    @Test
    public void aCallOfAnUnknownUserExpiresTheLoginOnEitherKindOfScreen() throws Exception {
        // The same expiry is checked on a new_view screen and on a ui screen, and the stored user
        // is refilled in between because the first expiry cleared it.
        storeUnknownUser();
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedBack.findViewById(R.id.et_feedback_content)).setText("充电桩很好用");
        feedBack.findViewById(R.id.tv_submit).performClick();
        assertLoginOpensFrom(feedBack);
        // The server recorded neither the unknown user's feedback nor the card.
        assertTrue(server.feedbacks.isEmpty());

        storeUnknownUser();
        UICardRecharge recharge = Robolectric.buildActivity(UICardRecharge.class).setup().get();
        ((EditText) recharge.findViewById(R.id.et_card_charge)).setText("CARD100");
        recharge.findViewById(R.id.btn_card_charge).performClick();
        assertLoginOpensFrom(recharge);
        assertTrue(server.spentCards.isEmpty());
    }

    @Test
    public void withoutANetworkOrAServerTheFeedbackIsNotSent() throws Exception {
        Finals.user = user("u1");
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedBack.findViewById(R.id.et_feedback_content)).setText("充电桩很好用");
        ConnectivityManager connectivity = (ConnectivityManager) feedBack.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // With no active network the screen refuses at once with a toast and shows no dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        feedBack.findViewById(R.id.tv_submit).performClick();
        assertEquals(feedBack.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Back on the network but with the server stopped, the request fails, the failure toast
        // shows and the screen stays open.
        server.stop();
        feedBack.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "提交反馈信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedBack.isFinishing());
        assertTrue(server.feedbacks.isEmpty());
    }

    @Test
    public void aCrashReachesTheServerWithItsFieldsIntactAndClosesTheApp() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Finals.user = user("u1");
        // The test calls the handler itself; the refused System.exit of the close then ends only
        // the upload thread, instead of being reported as a crash in its turn.
        Thread.setDefaultUncaughtExceptionHandler(null);

        // The message holds a comma, =, & and a line break, which reach the server unchanged, and
        // single quotes, which arrive as spaces.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(),
                new RuntimeException("测试,a=b&c\n第二行 'x'"));
        // The upload runs on another thread, so the test waits until the server holds the report.
        waitUntil(() -> server.crashReports.size() == 1);
        Map<String, String> report = server.crashReports.get(0);
        assertEquals("u1", report.get("uid"));
        assertEquals(Build.MODEL, report.get("device"));
        assertEquals("android", report.get("osType"));
        assertEquals(Build.VERSION.RELEASE, report.get("osVersion"));
        assertEquals("1.0", report.get("appVersion"));
        String content = report.get("crashContent");
        // The content starts with the exception's string form and carries the stack trace, which
        // names this test class.
        assertTrue(content, content.startsWith("java.lang.RuntimeException: 测试,a=b&c\n第二行  x \n"));
        assertTrue(content, content.contains(getClass().getName()));
        // After the report the app closes; that forgets the user.
        waitUntil(() -> Finals.user == null);

        // Without the server the app closes all the same.
        Finals.user = user("u1");
        server.stop();
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException("离线"));
        waitUntil(() -> Finals.user == null);
        // The count stays at one, because the offline crash left no report.
        assertEquals(1, server.crashReports.size());
    }
}
