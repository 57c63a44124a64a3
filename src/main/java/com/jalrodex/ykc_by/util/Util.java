/*
 * Passes string checks and toasts straight to the infrastructure Util, and reads the screen width
 * in pixels from the context's current display metrics.
 */
package com.jalrodex.ykc_by.util;

import android.content.Context;

/**
 * The app's helpers; what the infrastructure Util already does is handed on to it.
 */
public class Util {

    public static boolean isStringEmpty(String str) {
        return com.infrastructure.utils.Util.isStringEmpty(str);
    }

    public static void tipToask(Context context, String message) {
        com.infrastructure.utils.Util.showToast(context, message);
    }

    public static void tipToaskShort(Context context, String message) {
        com.infrastructure.utils.Util.tipToaskShort(context, message);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
