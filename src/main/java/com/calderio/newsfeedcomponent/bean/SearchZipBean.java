package com.calderio.newsfeedcomponent.bean;

import com.calderio.newsfeedcomponent.bean.response.SearchMemberBean;
import com.calderio.newsfeedcomponent.bean.response.SearchTopic;

import java.util.List;

/**
 * The recommended topics and people of the search page, loaded together.
 */
public class SearchZipBean {
    public List<SearchTopic> mTopics;
    public List<SearchMemberBean> mMemberBeans;
}
