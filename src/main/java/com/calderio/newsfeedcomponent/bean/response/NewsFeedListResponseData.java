package com.calderio.newsfeedcomponent.bean.response;

import com.calderio.newsfeedcomponent.bean.NewsFeedGroupAdapterBean;

import java.io.Serializable;
import java.util.List;

/**
 * A batch of feed posts for the groups tab.
 */
public class NewsFeedListResponseData implements Serializable {
    public List<NewsFeedGroupAdapterBean> list;
}
