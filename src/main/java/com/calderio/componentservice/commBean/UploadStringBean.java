package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Reply of an upload: data is the uploaded file's url.
 */
public class UploadStringBean implements Serializable {
    public int code;
    public String message;
    public String data;
}
