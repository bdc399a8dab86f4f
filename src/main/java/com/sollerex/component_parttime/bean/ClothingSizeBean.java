package com.sollerex.component_parttime.bean;

/**
 * One clothing size row: its label and whether it is the chosen one.
 */
public class ClothingSizeBean {
    public String name;
    public boolean isSelected;

    public ClothingSizeBean(String name) {
        this.name = name;
    }
}
