/*
 * Holds one promotion listing: prices as strings, cover image, category and employer name, a
 * nested employer address, and tags each given by an id and a name.
 */
package com.calderio.promotionscomponent.bean;

import java.util.List;

public class PromotionBean {
    public String id;
    public String title;
    public String category_name;
    public String cover_image;
    public String original_price;
    public String price;
    public String price_reduction;
    public EmployerAddress employer_address;
    public String employer_name;
    public List<TagBean> tags;


    public static class TagBean {
        public String id;
        public String name;
    }

    public static class EmployerAddress {
        public String address;
        public String zip_code;
    }
}
