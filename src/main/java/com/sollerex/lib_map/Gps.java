/*
 * Immutable latitude and longitude pair, in degrees, set once in the constructor and read through
 * getters.
 */
package com.sollerex.lib_map;

/**
 * A position (latitude / longitude in degrees).
 */
public class Gps {
    /**
     * Final and set only in the constructor, so a Gps never changes after it is built.
     */
    private final double latitude;
    private final double longitude;

    public Gps(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
