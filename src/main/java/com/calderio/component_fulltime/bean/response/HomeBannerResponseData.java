package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 一张横幅；type 决定点击后打开网页、兼职详情或公司主页，data 为对应的地址或 id
 */
public class HomeBannerResponseData {
    public String id;
    public String image;
    public int type;
    public String data;
}
