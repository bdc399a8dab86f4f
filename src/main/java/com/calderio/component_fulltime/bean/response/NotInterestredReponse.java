/*
 * Holds count and a list of the same row type as the home feed.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 不感兴趣岗位的一页
 */
public class NotInterestredReponse {
    public int count;
    public List<HomeJobResponseListData> list;
}
