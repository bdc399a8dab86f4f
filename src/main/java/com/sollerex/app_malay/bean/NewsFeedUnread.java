package com.sollerex.app_malay.bean;

import java.io.Serializable;

/**
 * Latest update time of each home module (news feed, full time, part time, freelancer), as sent by
 * news-feed/activity/latest-time. The main screen compares each with the time cached when the
 * user last opened that module.
 */
public class NewsFeedUnread implements Serializable {

    public String newsFeed;
    public String full_time_jobs;
    public String part_time_jobs;
    public String freelancers;
}
