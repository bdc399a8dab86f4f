/*
 * Holds one option with a mutable isSelect flag, so a list can toggle options in place.
 */
package com.calderio.component_fulltime_new.bean;


import java.io.Serializable;

/**
 * 筛选项：名称、是否选中与提交值
 */
public class FullJobSortBean implements Serializable {
    public String name;
    public boolean isSelect;
    public int searchType;

    /**
     * All three fields come from the arguments and none is defaulted.
     */
    public FullJobSortBean(String name, boolean isSelect, int searchType) {
        this.name = name;
        this.isSelect = isSelect;
        this.searchType = searchType;
    }
}
