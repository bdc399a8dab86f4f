/*
 * Holds one latitude and longitude as doubles, both set by the constructor and public afterwards.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A position.
 */
public class MyLatLng implements Serializable {
    public double latitude;
    public double longitude;

    public MyLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
