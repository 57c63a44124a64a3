/*
 * Two insertion-ordered maps: key_values gets every field, while param_values gets only those
 * added through addParam. setCommon and addSvcContValue write key_values alone, and the getters
 * return the live maps, not copies.
 */
package com.jalrodex.ykc_by.models.entry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's form fields. Params are sent each as its own field and are also kept apart, so
 * that they can be sent once more together under a service key.
 */
public class PostEntry {

    private final Map<String, String> param_values = new LinkedHashMap<String, String>();

    private final Map<String, String> key_values = new LinkedHashMap<String, String>();

    /**
     * The fields every request carries: the terminal type and the protocol version.
     */
    public void setCommon(int terminalType, int version) {
        key_values.put("terminalType", String.valueOf(terminalType));
        key_values.put("version", String.valueOf(version));
    }

    public void addParam(String key, String value) {
        // A key added again replaces its value but keeps its first position, as LinkedHashMap
        // does. For example, addParam("page","1") then addParam("page","2") leaves page=2 once.
        param_values.put(key, value);
        key_values.put(key, value);
    }

    public void addSvcContValue(String key, String value) {
        key_values.put(key, value);
    }

    public Map<String, String> getParam_values() {
        return param_values;
    }

    public Map<String, String> getKey_values() {
        return key_values;
    }
}
