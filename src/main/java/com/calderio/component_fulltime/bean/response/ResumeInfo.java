/*
 * Holds a whole online résumé as one object. Personal details and job preferences sit in flat
 * fields, followed by lists of work, education, skill, language and certificate entries as nested
 * types. Every nested type also implements Serializable, so the whole object graph can go through
 * Java serialization, which would throw on a non-serializable member.
 */
package com.calderio.component_fulltime.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Desc   : 全职在线简历；gender "1" 男；publicity 1 表示允许雇主搜索到简历
 */
public class ResumeInfo implements Serializable {
    public String id;
    public String avatar;
    public String name;
    public String email;
    public String phone;
    public String gender;
    public String marital_status;
    public String employment;
    public String zip_code;
    public String dob;
    public String bio;
    /**
     * Highest education is carried both as an id and as a display name, and job type and salary
     * type are paired with a *_name field in the same way.
     */
    public String highest_education_id;
    public String highest_education_name;
    public String graduation_date;
    public String registered_at;
    public String resume_file;
    /**
     * An int flag here, while gender is carried as a String.
     */
    public int publicity;
    public String fav_job_type;
    public String fav_job_type_name;
    public String availability;
    public String expected_salary;
    public String expected_salary_type;
    public String expected_salary_type_name;
    /**
     * Each work entry keeps its period in a single date string, unlike ResumeWork's separate from
     * and to fields.
     */
    public List<WorkExps> work_exps;
    public List<Education> edu_exps;
    public List<Skill> skills;
    public List<Language> lang_exps;
    public List<Certificate> certificate;

    public static class WorkExps implements Serializable {
        public String id;
        public String company;
        public String position;
        public String date;
        public String responsibility;
    }

    /**
     * This education entry also has one date string, where ResumeEducation splits the period into
     * from, to and studying.
     */
    public static class Education implements Serializable {
        public String id;
        public String school;
        public String cert;
        public String date;
        public String activities;
    }

    public static class Skill implements Serializable {
        public String id;
        public String name;
    }

    /**
     * Language entries are the only nested type without an id field.
     */
    public static class Language implements Serializable {
        public String lang;
        public String spoken;
        public String written;
    }

    public static class Certificate implements Serializable {
        public String id;
        public String name;
        public String images;
    }
}
