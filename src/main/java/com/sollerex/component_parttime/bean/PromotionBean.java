package com.sollerex.component_parttime.bean;

import java.util.List;

/**
 * A merchant promotion shown on a job's detail (the employer's own deals).
 */
public class PromotionBean {
    public String id;
    public String title;
    public String cover_image;
    public String price;
    public String original_price;
    /**
     * The discount in percent.
     */
    public String price_reduction;
    public List<TagBean> tags;
    public EmployerAddress employer_address;

    public static class TagBean {
        public String name;
    }

    public static class EmployerAddress {
        public String address;
        public String zip_code;
    }
}
