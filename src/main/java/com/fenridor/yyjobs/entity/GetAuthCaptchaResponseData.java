package com.fenridor.yyjobs.entity;

/**
 * A captcha to solve before a code is sent: its key and its picture (a base64 PNG, optionally as
 * a "data:image/png;base64," URL).
 */
public class GetAuthCaptchaResponseData {
    public String key;
    public String img;
}
