/*
 * One category with its parent id, title, icon and sort value, all stored as strings.
 */
package com.calderio.promotionscomponent.bean.response;

public class PromotionCategoryResponseData {

    public String id;
    public String parent_id;
    public String title;
    public String icon;
    public String sort;
}
