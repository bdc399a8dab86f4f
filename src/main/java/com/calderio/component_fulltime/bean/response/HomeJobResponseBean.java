/*
 * Wraps one page of home jobs, with data holding a count and the list of rows.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 全职首页岗位的一页
 */
public class HomeJobResponseBean {
    public String code;
    public String message;
    public Data data;

    public static class Data {
        public int count;
        public List<HomeJobResponseListData> list;
    }
}
