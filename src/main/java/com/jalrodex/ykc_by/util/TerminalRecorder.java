/*
 * Writes one log line per call, with the path, the action's string form and the milliseconds since
 * init ran; init at 5000 ms and a call at 5250 ms log "+250ms". Without init, sStartTime is 0 and
 * the figure counts from the epoch.
 */
package com.jalrodex.ykc_by.util;

import com.jalrodex.ykc_by.service.action.PAction;

/**
 * Logs the server calls this terminal makes, with the time since the app started.
 */
public class TerminalRecorder {

    private static final String TAG = "TerminalRecorder";

    private static long sStartTime;

    public static void init() {
        sStartTime = System.currentTimeMillis();
    }

    public static void doRecorder(PAction action, String path) {
        UtilLog.log(TAG, path + " by " + action + " at +" + (System.currentTimeMillis() - sStartTime) + "ms");
    }
}
