/*
 * Wraps a bare list of PromotionListData items with no status envelope.
 */
package com.calderio.promotionscomponent.bean.response;

import java.util.List;

public class PromotionResponseList {
    public List<PromotionListData> data;
}
