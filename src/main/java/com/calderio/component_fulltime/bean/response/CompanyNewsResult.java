/*
 * One page of news in data with count beside it. NewsBean also serves as
 * CompanyProfile.recent_news.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 公司新闻的一页；is_support 1 赞 2 踩 0 未表态
 */
public class CompanyNewsResult {
    public int count;
    public List<NewsBean> data;

    public static class NewsBean {
        public String id;
        public String title;
        public String content;
        public String published_at;
        public int support_num;
        public int not_support_num;
        public int is_support;
    }
}
