/*
 * One review: promotion id and name, cover image, member name and avatars, comment text and rate.
 */
package com.calderio.promotionscomponent.bean.response;

public class ReviewedResponseData {

    public String promotion_id;
    public String member_name;
    public String member_avatar;
    public String news_feed_avatar;
    public String promotion_name;
    public String cover_image;
    public String comment;
    public String rate;

}
