package com.sollerex.component_resume.bean.response;

import java.util.List;

/**
 * A resume: its sections in order, and the sections that can still be added.
 */
public class ResumeDetailResponseData {
    public String template_id;
    public String title;
    public List<ResumeDetailModelResponseData> list;
    public List<ResumeDetailModelResponseData> add_section;
}
