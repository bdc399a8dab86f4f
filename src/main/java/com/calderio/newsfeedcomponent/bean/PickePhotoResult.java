/*
 * Plain holder for a picked photo's result: a code, a local path, an online URL and a selection
 * timestamp; the three-argument constructor leaves time at 0.
 */
package com.calderio.newsfeedcomponent.bean;

public class PickePhotoResult {

    public int code;

    public String path; //本地路径

    public String url; //线上路径

    public long time;  //图片选择的时间戳

    public PickePhotoResult() {

    }

    public PickePhotoResult(int code, String path, String url) {
        this.code = code;
        this.path = path;
        this.url = url;
    }

    public PickePhotoResult(int code, String path, String url, long time) {
        this.code = code;
        this.path = path;
        this.url = url;
        this.time = time;
    }
}
