package com.sollerex.component_resume.bean.response;

import java.io.Serializable;

/**
 * One resume template, or one of the user's designs (a template they filled in).
 */
public class ResumeFeaturedListData implements Serializable {
    public String template_id;
    public String title;
    public String image;
    public String updated_at;
}
