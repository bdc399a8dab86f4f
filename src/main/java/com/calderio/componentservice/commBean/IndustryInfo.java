/*
 * Holds a reply of code, message and a list of industries, each with an id, name, image and job
 * count. All fields are private with getters only and no setters or constructors, so they can be
 * filled only by deserialization that writes fields directly, and callers can read but not change
 * them.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the job industries.
 */
public class IndustryInfo implements Serializable {
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int industry_id;
        private String industry_name;
        private String industry_image_new;
        private int jobs_count;

        public int getIndustry_id() {
            return industry_id;
        }

        public String getIndustry_name() {
            return industry_name;
        }

        public String getIndustry_image_new() {
            return industry_image_new;
        }

        public int getJobs_count() {
            return jobs_count;
        }
    }
}
