/*
 * Holds the whole upload reply, code and message included, because it is parsed without the
 * BaseBean wrapper.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 附件简历上传的回复（OkHttp 直接解析）
 */
public class FullJobResumeAttach implements Serializable {
    public int code;
    public String message;
    public AttachResume data;

    /**
     * The stored attachment's file, name and upload time.
     */
    public static class AttachResume implements Serializable {
        public String resume_file;
        public String resume_file_name;
        public String resume_upload_at;
    }
}
