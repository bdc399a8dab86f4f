package com.calderio.componentservice.entity;

import java.io.Serializable;

/**
 * Coordinates of a place picked on the map.
 */
public class SelectAddressLocation implements Serializable {
    public String lat;
    public String lng;
}
