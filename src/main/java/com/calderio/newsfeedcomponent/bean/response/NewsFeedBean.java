/*
 * Wraps a batch of feed post rows in list, which getList also exposes.
 */
package com.calderio.newsfeedcomponent.bean.response;

import com.calderio.newsfeedcomponent.bean.NewsFeedAdatperBean;

import java.io.Serializable;
import java.util.List;

/**
 * A batch of feed posts.
 */
public class NewsFeedBean implements Serializable {
    public List<NewsFeedAdatperBean> list;

    public List<NewsFeedAdatperBean> getList() {
        return list;
    }
}
