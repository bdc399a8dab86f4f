/*
 * Holds encode, iv and tag strings next to a nested AnnounceBean with subject, contents and url.
 */
package com.sollerex.component_yypay.bean.response;

public class ReceiveCodeBean {
    public String encode;
    public String iv;
    public String tag;
    public AnnounceBean announce;

    public static class AnnounceBean {

        public String subject;
        public String contents;
        public String url;
    }
}
