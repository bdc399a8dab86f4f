package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Result of picking a photo: the request code, the local path and the uploaded url.
 */
public class PickePhotoResult implements Serializable {
    public int code;
    public String path;
    public String url;
    public long time;

    public PickePhotoResult(int code, String path, String url) {
        this.code = code;
        this.path = path;
        this.url = url;
    }

    public PickePhotoResult(int code, String path, String url, long time) {
        this(code, path, url);
        this.time = time;
    }
}
