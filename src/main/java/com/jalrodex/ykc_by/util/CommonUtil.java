/*
 * Guards against repeated clicks with one static timestamp shared by every caller in the process.
 */
package com.jalrodex.ykc_by.util;

public class CommonUtil {

    private static long lastClickTime;

    /**
     * True for a click within a second of the one before.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        // Only an accepted click moves lastClickTime, so refused clicks don't stretch the window:
        // with a click accepted at 10000 ms, a click at 10500 is refused and one at 11000 passes.
        lastClickTime = time;
        return false;
    }
}
