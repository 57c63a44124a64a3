/*
 * Every field is a string with a getter only. GetPileStatusPresenter builds this through
 * HttpSender.toBean, and isNeedDownLock stays text, not a boolean.
 */
package com.jalrodex.ykc_by.models.bean;

import java.io.Serializable;

/** A charging pile and its state, as the server gives it. */
public class PileBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pileNumber;

    private String status;

    private String isNeedDownLock;

    public String getPileNumber() {
        return pileNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getIsNeedDownLock() {
        return isNeedDownLock;
    }
}
