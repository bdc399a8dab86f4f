package com.calderio.newsfeedcomponent.bean;

import java.io.Serializable;

/**
 * A like emoticon: its server id, its name and its small icon.
 */
public class NewsFeedEmotionBean implements Serializable {
    public int emotionId;
    public String emotionNam;
    public int smallEmoticonRes;

    public NewsFeedEmotionBean(int emotionId, String emotionNam, int smallEmoticonRes) {
        this.emotionId = emotionId;
        this.emotionNam = emotionNam;
        this.smallEmoticonRes = smallEmoticonRes;
    }
}
