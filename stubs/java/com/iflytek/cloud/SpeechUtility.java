package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the speech service's client, whose cloud service can't be had here: it only keeps
 * the one utility the app creates.
 */
public class SpeechUtility {

    private static SpeechUtility sUtility;

    /**
     * Context and params are ignored here; iFlytek's SDK reads its settings, such as the appid,
     * from params.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }
}
