/*
 * Wraps one page of saved jobs, with code and message at the top and a Data block holding the
 * count and the entries.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 收藏的全职岗位的一页
 */
public class SavedJobListResponseBean {
    public String code;
    public String message;
    public Data data;

    public static class Data {
        public int count;
        public List<SavedJobResponseListData> list;
    }
}
