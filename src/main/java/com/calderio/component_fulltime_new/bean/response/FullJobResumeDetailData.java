/*
 * The whole online resume in one object: profile, job-seeking settings, the attachment, counters,
 * and lists of expected jobs, work history and education.
 */
package com.calderio.component_fulltime_new.bean.response;

import java.util.List;
import java.io.Serializable;

/**
 * 全职在线简历详情
 */
public class FullJobResumeDetailData implements Serializable {
    public String id;
    public String avatar;
    public String name;
    public String gender;
    //1 男 2 女
    public int gender_code;
    public String dob;
    public String phone;
    public String email;
    public String whats_app;
    public String nationality;
    public String highest_education_id;
    public String highest_education;
    public String first_work_date;
    public String employment;
    public List<FullJobLanguageResponseData> language;
    //求职状态，"0" 未设置
    public String job_status;
    //"1" 对企业公开
    public String publicity;
    public String bio;
    public String resume_file;
    public String resume_file_name;
    public String resume_upload_at;
    /**
     * These counters are strings, so they need parsing before any arithmetic.
     */
    public String apply_count;
    public String interviews_count;
    public String saved_jobs_count;
    public List<FullJobResumeExpectedJobData> expected_job;
    /**
     * work_experience and work_experiences are two separate lists of the same element type, and
     * code that reads one does not see the other.
     */
    public List<FullJobResumeWorkExperienceData> work_experience;
    public List<FullJobResumeWorkExperienceData> work_experiences;
    public List<FullJobResumeEducationData> education;
}
