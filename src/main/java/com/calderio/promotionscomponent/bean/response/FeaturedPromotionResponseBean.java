/*
 * Response envelope with status, code and message around a page of featured promotions: paging
 * counters kept as strings and a list of items, each with an id, type, type name, image, title and
 * a data string.
 */
package com.calderio.promotionscomponent.bean.response;

import java.util.List;

public class FeaturedPromotionResponseBean {

    public String status;
    public String code;
    public String message;
    public FeaturePromotionData data;


    public static class FeaturePromotionData {

        public String curPage;
        public String countPage;
        public String pageSize;
        public String count;
        public List<FeaturedPromotionListData> list;


        public static class FeaturedPromotionListData {

            public String id;
            public String type;
            public String image;
            public String title;
            public String data;
            public String type_name;

        }
    }
}
