/*
 * Static slots filled after successful requests: GetAdPresenter stores the ads and
 * GetCommentLabelsPresenter the label list, for screens to read later. Each getter returns null
 * until its setter has run.
 */
package com.jalrodex.ykc_by.common;

import com.jalrodex.ykc_by.new_beans.LabelBean;
import com.jalrodex.ykc_by.new_model.beans.GetAdBean;

import java.util.ArrayList;

/**
 * What the server sent that several screens read.
 */
public class MyGlobal {

    /**
     * Minutes after which a lowered ground lock rises again when nobody charges.
     */
    public static int sLockUpTime = 5;

    private static GetAdBean sAds;

    /**
     * The list itself is stored, not a copy, so changes made through it show to every reader.
     */
    private static ArrayList<LabelBean> sLabelDict;

    private static String sDeviceId;

    public static GetAdBean getAds() {
        return sAds;
    }

    public static void setAds(GetAdBean ads) {
        sAds = ads;
    }

    public static ArrayList<LabelBean> getLabelDict() {
        return sLabelDict;
    }

    public static void setLabelDict(ArrayList<LabelBean> labelDict) {
        sLabelDict = labelDict;
    }

    public static void setDeviceId(String deviceId) {
        sDeviceId = deviceId;
    }
}
