package com.sollerex.lib_map.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 经纬度转详细地址 (the platform Geocoder): the address lines joined by ", ", or "" when none is
 * found.
 */
public class GeocodingLocation {

    /**
     * The area the point lies in (MalayJobSearchResultActivity matches it with the area names): the
     * locality, else the sub-admin area, else the admin area; "" when none is found.
     */
    public static String getAddressFromLocation(Context context, double latitude, double longitude) {
        if (!Geocoder.isPresent()) return "";
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) return "";
            Address address = addresses.get(0);
            if (address.getLocality() != null) return address.getLocality();
            if (address.getSubAdminArea() != null) return address.getSubAdminArea();
            return address.getAdminArea() == null ? "" : address.getAdminArea();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }

    public static String getDetailAddressFromLocation(Context context, double latitude, double longitude) {
        if (!Geocoder.isPresent()) return "";
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) return "";
            Address address = addresses.get(0);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (builder.length() > 0) builder.append(", ");
                builder.append(address.getAddressLine(i));
            }
            return builder.toString();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }
}
