package com.sollerex.component_parttime.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An industry group of the expandable industry picker (item type 193); its sub-items are the
 * industries.
 */
public class IndustryParentBean extends AbstractExpandableItem<IndustryChildBean> implements MultiItemEntity {
    public static final int TYPE = 193;

    public String id;
    public String name;
    public boolean isSelected;

    @Override
    public int getItemType() {
        return TYPE;
    }
}
