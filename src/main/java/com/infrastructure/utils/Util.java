/*
 * Small static helpers: empty checks for strings and lists, long and short toasts, and the
 * package's version name.
 */
package com.infrastructure.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.List;

public class Util {

    /**
     * Only null and "" count as empty; " " does not.
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The same as showToast, but with Toast.LENGTH_SHORT.
     */
    public static void tipToaskShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The manifest's versionName, or "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details. versionName itself is null when the
            // manifest declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
