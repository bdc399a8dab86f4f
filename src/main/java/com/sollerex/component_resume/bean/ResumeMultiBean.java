package com.sollerex.component_resume.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of the resume editor: itemType picks its layout (1 title, 2 profile, 3 summary, 4 entry,
 * 5 language) and key names the section it belongs to.
 */
public class ResumeMultiBean implements MultiItemEntity, Serializable {

    public int itemType = 4;
    public String key;
    public String model_name;
    public String model_name_back;

    @Override
    public int getItemType() {
        return itemType;
    }
}
