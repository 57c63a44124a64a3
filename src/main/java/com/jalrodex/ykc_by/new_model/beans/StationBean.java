/*
 * Holds one station's id, name, address and coordinates as strings, readable only through getters,
 * since the class never assigns them.
 */
package com.jalrodex.ykc_by.new_model.beans;

/** A charging station of a city. */
public class StationBean {

    private String id;

    private String name;

    private String address;

    /**
     * Both coordinates are text, so callers must parse them before any map or distance math.
     */
    private String longitude;

    private String latitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
