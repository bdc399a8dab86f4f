/*
 * Holds one rewards category: its id, display name and icon, all strings.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * A rewards category.
 */
public class PromotionRewardsCategoryData implements Serializable {
    public String id;
    public String name;
    public String icon;
}
