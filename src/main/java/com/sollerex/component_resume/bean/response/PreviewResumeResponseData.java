package com.sollerex.component_resume.bean.response;

/**
 * The resume rendered with a template, as an image.
 */
public class PreviewResumeResponseData {
    public String template_id;
    public String image;
}
