/*
 * One promotion list item: id, title, cate_id, start and end time, image and summary.
 */
package com.calderio.promotionscomponent.bean.response;

public class PromotionListData {

    public String id;
    public String title;
    public String cate_id;
    public String start_time;
    public String end_time;
    public String image;
    public String summary;

}
