/*
 * Answers are kept in a static map keyed by string; reset, the only method, empties it.
 */
package com.jalrodex.ykc_by.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Permission answers remembered for the signed-in user; reset forgets them when the user goes.
 */
public class PermissionsUtil {

    private static final Map<String, Boolean> sAnswers = new HashMap<>();

    public static void reset() {
        sAnswers.clear();
    }
}
