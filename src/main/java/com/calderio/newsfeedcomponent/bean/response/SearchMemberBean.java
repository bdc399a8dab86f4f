package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * A member in the search lists (groupId 1, the "suggest for you" rows); groupId 2 marks the row
 * holding the topics (mTopics) instead.
 */
public class SearchMemberBean implements Serializable {
    public int groupId = 1;
    public String member_id;
    public String name;
    public String member_avatar;
    public int fans_count;
    /** 1 when the viewer follows the member. */
    public int follow;
    public List<SearchTopic> mTopics;
}
