package com.fenridor.yyjobs.entity;

/**
 * A location the user can pick on SelectLocationActivity; the picked one is posted on
 * "event_select_location_australia".
 */
public class SelectLocationBean {
    public String locationName;
    public boolean isSelected;
    public int locationId;

    public SelectLocationBean(String locationName, boolean isSelected, int locationId) {
        this.locationName = locationName;
        this.isSelected = isSelected;
        this.locationId = locationId;
    }
}
