/*
 * Describes one sort option by a display name, a numeric search type and a selected flag. The
 * overloaded constructors each fill a different subset of these fields.
 */
package com.sollerex.component_parttime.bean;

public class PartSortBean {

    public String name;
    public int searchType;
    public boolean isSelect;

    public PartSortBean() {
    }

    /**
     * Fields this constructor does not take keep Java defaults, so the option starts with
     * searchType 0 and isSelect false.
     */
    public PartSortBean(String name) {
        this.name = name;
    }

    public PartSortBean(String name, int searchType) {
        this.name = name;
        this.searchType = searchType;
    }

    public PartSortBean(String name, boolean isSelect,int searchType) {
        this.name = name;
        this.isSelect = isSelect;
        this.searchType = searchType;
    }

    @Override
    public String toString() {
        return "PartFilterBean{" +
                "name='" + name + '\'' +
                ", paramsType='" + searchType + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
