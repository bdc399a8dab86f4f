/*
 * Wrapper around the list of home banners, with code and message.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 全职首页横幅
 */
public class FullTimeHomeBannerResponseBean {
    public String code;
    public String message;
    public List<HomeBannerResponseData> data;
}
