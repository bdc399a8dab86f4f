/*
 * Holds a reverse-geocoding reply from GlobalApiService, with fields named exactly after the
 * reply's JSON keys, underscores included; each nested class mirrors one JSON object.
 */
package com.calderio.componentservice.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the reverse-geocoding service: the addresses at a position, best match first.
 */
public class GoogleGEOBean implements Serializable {

    public String status;
    public List<ResultsBean> results;

    public static class ResultsBean implements Serializable {
        public String formatted_address;
        public List<AddressComponentsBean> address_components;
        public GeometryBean geometry;
    }

    public static class AddressComponentsBean implements Serializable {
        public String long_name;
        public String short_name;
        public List<String> types;
    }

    public static class GeometryBean implements Serializable {
        public LocationBean location;
    }

    public static class LocationBean implements Serializable {
        /**
         * Coordinates stay strings here, so callers must parse them before doing any arithmetic.
         */
        public String lat;
        public String lng;
    }
}
