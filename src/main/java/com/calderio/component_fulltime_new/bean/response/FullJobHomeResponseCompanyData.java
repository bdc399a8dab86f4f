/*
 * One type serves both a company summary and a company detail; the detail adds recruiters, photos,
 * videos and open jobs.
 */
package com.calderio.component_fulltime_new.bean.response;

import com.calderio.componentservice.commBean.IdNameBean;

import java.util.List;
import java.io.Serializable;

/**
 * 公司（列表中的简要信息与企业详情）
 */
public class FullJobHomeResponseCompanyData implements Serializable {
    public String id;
    public String logo;
    public String full_name;
    public String short_name;
    /**
     * Staff size comes as two strings, so a range label needs both of them.
     */
    public String staff_size_min;
    //"0" 表示无上限
    public String staff_size_max;
    public IdNameBean industry;
    public String summary;
    public String address;
    public String website;
    //"1" 已收藏
    public String saved;
    public List<FullJobHomeResponseRecruiterData> recruiters;
    public List<String> photo;
    public List<FullJobVideoData> video;
    /**
     * job nests list rows, which in turn nest this class, so the two types refer to each other.
     */
    public List<FullJobHomeListData> job;
}
