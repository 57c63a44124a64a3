/*
 * Public static flags that start at 0 and false; any class may read or set them.
 */
package com.jalrodex.ykc_by.common;

/**
 * Flags a screen leaves for the screens behind it.
 */
public class RefreshControll {

    /**
     * 2: the account changed and its balance is to be read again.
     */
    public static int accountRefreshAction = 0;

    public static boolean isPayNeedFinish = false;
}
