/*
 * Holds a video's id, title, cover and video address, plus an isSelected flag.
 */
package com.sollerex.component_parttime.bean.response;

/**
 * A training video.
 */
public class TrainVideoBean {
    public String id;
    public String title;
    public String cover;
    public String video;
    public boolean isSelected;
}
