/*
 * Holds one reward card for the home, list and search lists: title, cover, current and original
 * points, and the merchant's name, logo and category.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * A reward card of the rewards home lists.
 */
public class PromotionRewardsIndexListData implements Serializable {
    public String id;
    public String title;
    public String cover_image;
    public String point;
    public String original_point;
    public String employer_name;
    public String employer_logo;
    public String category_name;
}
