/*
 * A single post's full detail as the detail page reads it, with its counts, topics, group and
 * media.
 */
package com.calderio.newsfeedcomponent.bean.response;

import com.calderio.newsfeedcomponent.bean.RemoteTopicBean;
import com.calderio.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A post's detail; likes holds the viewer's own like (empty when not liked).
 */
public class NewsFeedDetail implements Serializable {
    public String id;
    public String member_id;
    public String name;
    public String avatar;
    /**
     * A boolean here, while the list rows mark a followed poster with the string "1".
     */
    public boolean follow;
    public String description;
    /** Seconds since the epoch. */
    public String created_at;
    public int resource_type;
    public List<ResourcesBean> resources;
    public List<RemoteTopicBean> topics;
    public String group_id;
    public String group_name;
    /**
     * Not empty when the viewer liked the post; likes_count holds the total.
     */
    public List<Object> likes;
    public int likes_count;
    public int comments_count;
    public int share_count;

    public List<ImageInfo> myNewsResources;

    public static class ResourcesBean implements Serializable {
        public String image;
    }
}
