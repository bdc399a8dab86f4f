/*
 * One row of the home feed that carries job, ad and banner fields together. Only the fields that
 * fit its itemType are read.
 */
package com.calderio.component_fulltime.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Desc   : 全职首页的一行：itemType 1 岗位 2 横幅 3 广告岗位（广告行的 type/data 决定点击去处）
 */
public class HomeJobResponseListData implements MultiItemEntity {
    public String id;
    public String title;
    public String employer_name;
    public String logo;
    public String nearest;
    public String created_at;
    public String max_salary;
    public String min_salary;
    public String salary_type;
    public boolean saved;
    public int advertise;
    public String image;
    public int type;
    public String data;
    /**
     * getItemType returns this field, so it must be set to a type the adapter registered before
     * display. An unset field stays 0.
     */
    public int itemType;
    /**
     * FullTimeHomeAdapter reads this only for itemType 2, and then only its first element.
     */
    public List<HomeBannerResponseData> bannerList;

    @Override
    public int getItemType() {
        return itemType;
    }
}
