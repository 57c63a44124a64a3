/*
 * Uses MyApplication unchanged apart from onTerminate, so the tests run the app's own startup.
 */
package com.jalrodex.ykc_by.fusion;

/**
 * MyApplication as the tests run it: Robolectric calls onTerminate after every test, which a
 * device never does, and MyApplication's would end the test JVM.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onTerminate() {
    }
}
