/*
 * Has the same follow and contact fields as CompanyProfile, but uses name and logo instead of the
 * e_company_ names, and employer_admin_id instead of id.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 岗位详情中的雇主信息
 */
public class Employer {
    public String employer_admin_id;
    public String name;
    public String logo;
    public String industry_name;
    public int follow_count;
    public boolean is_follow;
    public String web_site;
    public String facebook;
    public String contact_no;
    public String contact_email;
    public String company_size;
}
