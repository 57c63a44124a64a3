/*
 * Starts the activity the manifest names as launcher, through the package's launch intent. It then
 * checks that the application object is the MyApplication instance, that the crash handler is the
 * default uncaught-exception handler, and that the started activity is kept as sMainActivity. It
 * also checks that the home tab's banner gallery and station list are present and that startup
 * stores has_clean_city as true.
 */
package com.jalrodex.ykc_by;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import com.jalrodex.ykc_by.fusion.CrashHandler;
import com.jalrodex.ykc_by.fusion.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestCase {

    @Test
    public void launcherComesUpUnderMyApplicationWithTheHomeTab() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved from the intent rather than named, so the test follows whatever
        // the manifest declares.
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertSame(app, MyApplication.getInstance());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertSame(main, MyApplication.sMainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imagesGallery).getVisibility());
        assertNotNull(main.findViewById(R.id.ly_station_list));
        assertTrue(app.readBoolean("has_clean_city", false));
    }
}
