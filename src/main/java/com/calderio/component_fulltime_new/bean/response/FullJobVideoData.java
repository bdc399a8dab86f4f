/*
 * A cover image string paired with a video string.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 公司视频
 */
public class FullJobVideoData implements Serializable {
    public String cover;
    public String video;
}
