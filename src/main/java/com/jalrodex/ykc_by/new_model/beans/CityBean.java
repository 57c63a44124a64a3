/*
 * Name and code are set once in the constructor and have no setters. The fixed serialVersionUID
 * keeps serialized copies readable.
 */
package com.jalrodex.ykc_by.new_model.beans;

import java.io.Serializable;

/** A city and its code, as the station requests send it. */
public class CityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String code;

    public CityBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
