package com.sollerex.component_parttime.bean.response;

/**
 * Answer of the face photo uploads (profile/face-verify, upload/work/avatar): data is the stored
 * photo's URL.
 */
public class FaceReponse {
    public int code;
    public String message;
    public String data;
}
