package com.calderio.componentservice.entity;

import java.io.Serializable;

/**
 * A place picked on the map: its name, surroundings, address and position.
 */
public class SelectAddressResponseData implements Serializable {
    public String name;
    public String vicinity;
    public String formatted_address;
    public Geometry geometry;

    public static class Geometry implements Serializable {
        public SelectAddressLocation location;
    }
}
