package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push service's client, whose cloud service can't be had here: it registers
 * nothing and receives no push.
 */
public class JPushInterface {

    /**
     * The flag is ignored; JPush's SDK uses it to switch its debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
