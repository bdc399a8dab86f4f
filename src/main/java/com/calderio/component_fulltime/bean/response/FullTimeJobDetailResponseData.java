/*
 * Holds the whole job detail page: salary, requirements, apply routes, attachments, highlights and
 * employer.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 全职岗位详情数据；hygiene_cert "1" 表示需要食品卫生证书
 */
public class FullTimeJobDetailResponseData {
    public String id;
    public String title;
    public String category_id;
    public String category_name;
    public String experience_year;
    public String location;
    public String created_at;
    public String expired_at;
    public String description;
    public String max_salary;
    public String min_salary;
    public String salary_type;
    public String education_level_name;
    /**
     * hygiene_cert is a String, so it must be compared with "1", not 1.
     */
    public String hygiene_cert;
    /** 1 或 4 表示简历还不完整，申请前要先去完善资料 */
    public int resume_type;
    public String resume_to_mail;
    public String resume_to_whatsapp;
    /**
     * is_apply and is_save are booleans, unlike the String flags above.
     */
    public boolean is_apply;
    public boolean is_save;
    public List<CompanyAttachment> attachment;
    public List<HighLight> highlights;
    public Employer employer;
}
