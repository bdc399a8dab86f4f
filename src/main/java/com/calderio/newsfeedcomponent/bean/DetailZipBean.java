package com.calderio.newsfeedcomponent.bean;

import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedDetail;

/**
 * A post's detail and its first page of comments, loaded together.
 */
public class DetailZipBean {
    public NewsFeedDetail newsFeedDetailBean;
    public DetailCommentBean detailCommentBean;
}
