/*
 * Base for the Robolectric tests. Before each test it starts a fresh AppServer from the seed file,
 * points PAction.HOST at it, and clears the static user and location in Finals; after each test it
 * stops the server. Subclasses use waitUntil for answers that arrive on other threads, and user to
 * build a User from JSON the same way the app parses one.
 */
package com.jalrodex.ykc_by;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrodex.ykc_by.fusion.Finals;
import com.jalrodex.ykc_by.fusion.MyApplication;
import com.jalrodex.ykc_by.models.bean.User;
import com.jalrodex.ykc_by.service.action.HttpSender;
import com.jalrodex.ykc_by.service.action.PAction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.concurrent.Callable;

import stubs.AppServer;

/**
 * Each test gets its own server replacement, in-process, with PAction.HOST at it. MyApplication
 * ends the process with System.exit (controlClose, also after a crash report): here its call
 * throws a SecurityException instead of ending the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    static {
        // Installed once per JVM by the static block. checkExit refuses only exits made with
        // MyApplication on the call stack, so other code can still end the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                for (StackTraceElement frame : new Throwable().getStackTrace()) {
                    if (frame.getClassName().equals(MyApplication.class.getName())) {
                        throw new SecurityException("System.exit(" + status + ")");
                    }
                }
            }

            // The empty check allows every other permission, which the default SecurityManager
            // would otherwise test against the policy.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port, and the URL uses the one port() reports.
        server = AppServer.start(0, "stubs/server/seed.txt");
        PAction.HOST = "http://127.0.0.1:" + server.port();
        Finals.user = null;
        Finals.Lbsx = 0;
        Finals.Lbsy = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, as answers come from other threads.
     */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of 20 ms, about five seconds, before the test fails.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static User user(String id) throws Exception {
        return HttpSender.toBean(new JSONObject().put("id", id).put("nickName", "小云"), User.class);
    }
}
