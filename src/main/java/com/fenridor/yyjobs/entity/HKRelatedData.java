package com.fenridor.yyjobs.entity;

import java.io.Serializable;

/**
 * An intermediary or hotel that a Hong Kong member can link to their profile; the picked one is posted on
 * "event_select_related_intermediaries_hk" / "event_select_related_hotel_hk".
 */
public class HKRelatedData implements Serializable {
    public String id;
    public String name;
    /** Only on the list page: the row the user ticked. */
    public boolean isSelected;
}
