/*
 * Static wrappers that pass each read and write to the MyApplication instance reached from the
 * given context, so any Context will do.
 */
package com.infrastructure.utils;

import android.content.Context;

import com.jalrodex.ykc_by.fusion.MyApplication;

/**
 * The settings of MyApplication under another name: every value lives in its one preferences
 * file.
 */
public class PreferencesUtil {

    /**
     * The application class must be MyApplication, or this cast throws ClassCastException.
     */
    private static MyApplication app(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return app(context).readBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        app(context).saveBoolean(key, value);
    }

    public static void saveObject(Context context, String key, Object value) {
        app(context).saveObject(key, value);
    }

    public static Object readObject(Context context, String key) {
        return app(context).readObject(key, null);
    }
}
