/*
 * The fixed serialVersionUID keeps a stored user readable after the class changes. The fields have
 * getters only and are null until filled.
 */
package com.jalrodex.ykc_by.models.bean;

import java.io.Serializable;

/** A signed-in user, as the server gives it; stored under "curr_user". */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String nickName;

    private String headImage;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImage() {
        return headImage;
    }
}
