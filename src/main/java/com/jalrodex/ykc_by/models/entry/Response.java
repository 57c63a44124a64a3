/*
 * A plain holder with public fields. Both checks require exceptionMsg to be null, so a failed
 * request is neither success nor expiry, whatever code holds.
 */
package com.jalrodex.ykc_by.models.entry;

import org.json.JSONObject;

/**
 * A server answer: its code, message and data, or why the request itself failed.
 */
public class Response {

    public static final int SUCCESS = 100;

    public static final int LOGIN_EXPIRED = 102;

    public int code;

    public String message;

    /**
     * Set when the request failed before an answer came; the other fields are then empty.
     */
    public String exceptionMsg;

    /**
     * Starts as an empty object, so onSuccess handlers can call its opt methods.
     */
    public JSONObject data = new JSONObject();

    public boolean isSuccess() {
        return exceptionMsg == null && code == SUCCESS;
    }

    public boolean isLoginExpired() {
        return exceptionMsg == null && code == LOGIN_EXPIRED;
    }
}
