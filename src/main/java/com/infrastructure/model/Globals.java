/*
 * Plain static holders for the application context and the version name. Each getter returns null
 * until its setter has run, and a later set replaces the value.
 */
package com.infrastructure.model;

import android.content.Context;

/**
 * Application-wide values set once at start.
 */
public class Globals {

    private static Context appContext;

    private static String versionName;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static String getVersionName() {
        return versionName;
    }
}
