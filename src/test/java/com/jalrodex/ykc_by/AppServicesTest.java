/*
 * Checks MyApplication's stored settings, daily counters, exit dialog, selected city, screen
 * metrics and network flags inside the Robolectric environment. Stored values live in
 * SharedPreferences, so the tests read them back both through MyApplication and through
 * PreferencesUtil or the raw preferences, which shows both paths see the same store. Finals keeps
 * the selected city in a static cache that outlives a test, so that cache is cleared after each
 * one.
 */
package com.jalrodex.ykc_by;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.infrastructure.utils.PreferencesUtil;
import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.fusion.MyApplication;
import com.jalrodex.ykc_by.new_model.beans.CityBean;
import com.jalrodex.ykc_by.new_view.activities.MainActivity;
import com.jalrodex.ykc_by.util.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

public class AppServicesTest extends AppTestCase {

    /** A restart: Finals forgets its cached city, which the next test must not see either. */
    @After
    public void forgetSelectedCity() throws Exception {
        Field cache = Finals.class.getDeclaredField("selectCity");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void exitDialogConfirmReachesControlClose() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Finals.user = user("u1");

        // closeApplication only shows the confirm dialog, and nothing changes until a button is
        // pressed.
        MyApplication.closeApplication(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出云快充?", shadowOf(dialog).getMessage().toString());
        // Cancel leaves the user signed in and starts no activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("u1", Finals.user.getId());
        assertNull(shadowOf(main).getNextStartedActivity());

        MyApplication.closeApplication(main);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Confirm reaches controlClose, whose System.exit is refused by AppTestCase's security
        // manager, and the SecurityException comes out of performClick. Before that exit, the user
        // is already cleared and the home screen is started in a new task.
        assertThrows(SecurityException.class, () -> again.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertNull(Finals.user);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void objectsRoundTripThroughEitherNameAndNullClears() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // An unset key reads back as an empty string, not as the given default.
        assertEquals("", app.readString("s_city", "x"));
        PreferencesUtil.saveObject(app, "s_city", new CityBean("苏州市", "320500"));
        // Saving a plain Object does not replace the stored city, as the read below shows.
        app.saveObject("s_city", new Object());
        CityBean read = (CityBean) app.readObject("s_city", null);
        assertEquals("苏州市", read.getName());
        assertEquals("320500", read.getCode());

        // Saving null removes the value: both readers then find nothing, and readString gives the
        // empty string.
        app.saveObject("s_city", null);
        assertNull(PreferencesUtil.readObject(app, "s_city"));
        assertEquals("", app.readString("s_city", "x"));

        // A stored string that does not decode to an object makes readObject return null rather
        // than throw.
        app.saveString("broken", "bm90IGFuIG9iamVjdA==");
        assertNull(app.readObject("broken", null));
    }

    @Test
    public void userInfoNormalisesMinusOneAndResetForgetsTheUser() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // -1 is stored as 0 and a null uid as the empty string, both in memory and under
        // remember_me and curr_user_id.
        app.saveUserInfo(-1, null);
        assertEquals(0, app.getRememberMe());
        assertEquals("", app.getUid());
        assertEquals(0, app.readInt("remember_me", 7));
        assertEquals("", app.readString("curr_user_id", "x"));

        app.saveUserInfo(1, "u1");
        app.saveObject("curr_user", user("u1"));
        // resetUser clears the remember flag, the uid and the stored curr_user together.
        app.resetUser();
        assertEquals(0, app.getRememberMe());
        assertEquals("", app.getUid());
        assertEquals("", app.readString("curr_user_id", "x"));
        assertNull(app.readObject("curr_user", null));
    }

    @Test
    public void countersStartAtZeroEachDayAndClearOldKeepsToday() {
        MyApplication app = MyApplication.getInstance();
        String today = DateUtil.getCurrentDay();
        SharedPreferences register = app.getSharedPreferences("REGISTER_TIMES", 0);
        SharedPreferences sms = app.getSharedPreferences("UPDATEPWD_TIMES", 0);
        // Counts stored under an old day's key must not be seen as today's.
        register.edit().putInt("2000-01-01", 5).commit();
        sms.edit().putInt("2000-01-01", 4).commit();

        // Counters are keyed by DateUtil.getCurrentDay, so today's count starts at 0 whatever
        // older days hold.
        assertEquals(0, MyApplication.obtainRegisterTimes(app));
        MyApplication.increaseRegisterTimes(app);
        MyApplication.increaseRegisterTimes(app);
        // clearOld drops every other day's key and keeps today's count of 2, leaving a single
        // entry.
        MyApplication.clearOldRegisterTimes(app);
        assertEquals(2, MyApplication.obtainRegisterTimes(app));
        assertEquals(1, register.getAll().size());
        assertEquals(2, register.getInt(today, 0));

        assertEquals(0, MyApplication.obtainUpdateSMSTimes(app));
        MyApplication.increaseUpdateSMSTimes(app);
        MyApplication.clearOldUpdateSMSTimes(app);
        assertEquals(1, MyApplication.obtainUpdateSMSTimes(app));
        assertEquals(1, sms.getAll().size());
    }

    @Test
    public void selectedCityDefaultsToNanjingAndSurvivesARestart() throws Exception {
        MyApplication app = MyApplication.getInstance();
        forgetSelectedCity();
        // With no cache and nothing stored, the default city (Nanjing) is returned and is also
        // written under select_city.
        CityBean city = Finals.getSelectCity(app);
        assertEquals("南京市", city.getName());
        assertEquals("320100", city.getCode());
        assertEquals("320100", ((CityBean) app.readObject("select_city", null)).getCode());

        // setSelectCity writes the choice through to storage, so it comes back after the cache is
        // cleared.
        Finals.setSelectCity(app, new CityBean("苏州市", "320500"));
        forgetSelectedCity();
        city = Finals.getSelectCity(app);
        assertEquals("苏州市", city.getName());
        assertEquals("320500", city.getCode());
    }

    @Test
    public void metricsAndNetworkAreFilledFromTheCurrentActivity() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // With no current activity nothing has been measured, so the width reads 0.
        MyApplication.currentActivity = null;
        MyApplication.netType = null;
        MyApplication.isCmwap = false;
        assertEquals(0, app.getS_w());

        // A connected mobile network whose extra info is cmwap, with its type name written by
        // reflection, is made the active network before any activity starts.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(mobile).setExtraInfo("cmwap");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        // Starting an activity fills the metrics and network fields; the height leaves out the
        // status bar, whose size comes from the platform's status_bar_height dimension.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        int bar = main.getResources().getDimensionPixelSize(
                main.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(bar > 0);
        assertEquals(dm.widthPixels, app.getS_w());
        assertEquals(dm.heightPixels - bar, app.getS_h());
        assertEquals(dm.density, app.getDensity(), 0f);
        assertEquals(bar, app.getStatusBarH());
        assertEquals("cmwap", MyApplication.netType);
        assertTrue(MyApplication.isCmwap);

        // isLoactionAllowed follows the mock_location secure setting: 1 gives true and 0 gives
        // false.
        Settings.Secure.putInt(main.getContentResolver(), "mock_location", 1);
        assertTrue(app.isLoactionAllowed(main));
        Settings.Secure.putInt(main.getContentResolver(), "mock_location", 0);
        assertFalse(app.isLoactionAllowed(main));
    }
}
