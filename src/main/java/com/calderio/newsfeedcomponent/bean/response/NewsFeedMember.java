package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of members found by a search.
 */
public class NewsFeedMember implements Serializable {
    public int count;
    public List<SearchMemberBean> list;
}
