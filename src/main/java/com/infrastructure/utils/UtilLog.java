/*
 * Logs at debug level; String.valueOf turns a null message into "null".
 */
package com.infrastructure.utils;

import android.util.Log;

public class UtilLog {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
