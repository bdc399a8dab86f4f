package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * The user's rewards level, points and today's point tasks.
 */
public class LevelPoints implements Serializable {
    public String level;
    public int points;
    public int continuous_days;
    public boolean daily_check_in;
    public boolean browse_news_feed;
    public boolean news_feed_post;
    public boolean post_video;
    public int give_likes;
    public int get_likes;
}
