/*
 * Hands every log call unchanged to the infrastructure UtilLog.
 */
package com.jalrodex.ykc_by.util;

public class UtilLog {

    public static void log(String tag, String message) {
        com.infrastructure.utils.UtilLog.log(tag, message);
    }
}
