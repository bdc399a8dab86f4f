package com.calderio.componentservice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the geocoding service for an address or postal code: status "OK" and the places found.
 */
public class GoogleLocationBean implements Serializable {

    public String status;
    public List<ResultsBean> results;

    public static class ResultsBean implements Serializable {
        public String formatted_address;
        public GeometryBean geometry;

        public static class GeometryBean implements Serializable {
            public LocationBean location;

            public static class LocationBean implements Serializable {
                public String lat;
                public String lng;
            }
        }
    }
}
