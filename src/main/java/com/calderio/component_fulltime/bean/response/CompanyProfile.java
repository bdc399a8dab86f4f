/*
 * Holds a company's page data, reusing NewsBean for the latest news and CompanyReviewBean for the
 * latest reviews. CompanyReviewAdapter draws those review rows.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 公司主页信息；youtubeId 由 video_link 的最后一段得出，不来自服务器
 */
public class CompanyProfile {
    public String id;
    public String e_company_name;
    public String e_company_logo;
    public String industry_name;
    public int follow_count;
    public boolean is_follow;
    public String web_site;
    public String facebook;
    public String contact_no;
    public String contact_email;
    public String company_size;
    public String company_overview;
    public String video_link;
    public String youtubeId;
    public List<String> working_images;
    public CompanyNewsResult.NewsBean recent_news;
    public List<CompanyReviewBean> recent_review;
    /**
     * reviews_count is a separate total, so it may differ from the size of recent_review.
     */
    public int reviews_count;
}
