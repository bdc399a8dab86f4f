package com.calderio.router.bean;

import java.io.Serializable;

/**
 * A Thailand work experience item, named in English and Thai.
 */
public class ThailandExperienceBean implements Serializable {
    public String id;
    public String name;
    public String thai_name;
    public boolean isSelected;
}
