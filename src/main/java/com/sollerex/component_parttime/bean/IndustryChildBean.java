package com.sollerex.component_parttime.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An industry of the expandable industry picker (item type 194); german is its German name.
 */
public class IndustryChildBean implements MultiItemEntity {
    public static final int TYPE = 194;

    public String id;
    public String name;
    public String german;
    public boolean isSelected;

    @Override
    public int getItemType() {
        return TYPE;
    }
}
