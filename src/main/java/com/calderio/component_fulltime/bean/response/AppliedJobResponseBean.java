/*
 * Wraps one page of applied jobs: code and message at the top, and data holding a count and the
 * list.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 已申请全职岗位列表（code 为字符串 "200" 表示成功）
 */
public class AppliedJobResponseBean {
    public String code;
    public String message;
    public Data data;

    public static class Data {
        public int count;
        public List<AppliedJobResponseListData> list;
    }
}
