package com.calderio.newsfeedcomponent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One of the member's own posts in the "my news feed" list; groupYear/day/month are filled by
 * MyNewsFeedPresenter from timeMilles.
 */
public class MyNewsAdapterBean implements Serializable {
    public String newsfeedId;
    public String content;
    public int resource_type;
    /** Seconds since the epoch. */
    public String timeMilles;
    public List<ResourceBean> imgUrls;

    public long groupYear;
    public String day;
    public String month;

    public static class ResourceBean implements Serializable {
        public String image;
    }
}
