package com.fenridor.yyjobs.entity;

import java.util.List;

/**
 * One page of job tips articles.
 */
public class JobsTipsResult {
    public List<TipsBean> list;

    /**
     * One article with its links and like/comment/share counts.
     */
    public static class TipsBean {
        public String id;
        public String title;
        public String description;
        public String cover_image;
        public String url;
        public String comment_url;
        public String created_at;
        public boolean liked;
        public int likes_count;
        public int comments_count;
        public int shares_count;
    }
}
