package com.calderio.promotionscomponent.bean;

public class PromotionSortByBean {
    public String sortName;
    public String id;
    public boolean isSelected;

    public PromotionSortByBean() {
    }

    /**
     * Argument order is name, selected flag, then id, unlike the field order.
     */
    public PromotionSortByBean(String sortName, boolean isSelected,String id) {
        this.sortName = sortName;
        this.isSelected = isSelected;
        this.id = id;
    }
}
