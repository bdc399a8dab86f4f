/*
 * All fields but checked are strings. checked starts false until the select-resume adapter sets
 * it.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 上传的文件简历；checked 只在选择简历弹窗里使用
 */
public class FileResumes {
    public String id;
    public String name;
    public String url;
    public String size;
    public String mime_type;
    public String created_at;
    public boolean checked;
}
