package com.sollerex.component_parttime.bean;

import java.io.Serializable;

/**
 * An entry of the industry / employer filter lists: id, name, the industry or description line,
 * an image, the number of open jobs and whether it is picked.
 */
public class Filter implements Serializable {
    private String id;
    private String name;
    private String industry;
    private String imageUrl;
    private String jobCount;
    private boolean selected;

    public Filter(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Filter(String id, String name, String industry, String imageUrl) {
        this(id, name);
        this.industry = industry;
        this.imageUrl = imageUrl;
    }

    public Filter(String id, String name, String industry, String imageUrl, int jobCount) {
        this(id, name, industry, imageUrl);
        this.jobCount = String.valueOf(jobCount);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIndustry() {
        return industry;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJobCount() {
        return jobCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
