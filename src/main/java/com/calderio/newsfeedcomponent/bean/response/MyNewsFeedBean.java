package com.calderio.newsfeedcomponent.bean.response;

import com.calderio.newsfeedcomponent.bean.MyNewsAdapterBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a member's own posts.
 */
public class MyNewsFeedBean implements Serializable {
    public int count;
    public List<MyNewsAdapterBean> list;
}
