/*
 * Holds a profile's summary, its categories and skills as id and name pairs, its projects with one
 * image each, and its certificates with front and back picture addresses. Every nested type
 * implements Serializable too, as Java serialization of the whole object requires.
 */
package com.calderio.component_freelancer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The "about" part of a freelancer profile.
 */
public class FreelancerProfileAbout implements Serializable {
    public String user_id;
    public int self;
    public String summary;
    public List<IdNameBean> category;
    public List<IdNameBean> skill;
    public List<ProjectBean> project;
    public List<CertificationBean> certification;

    public static class IdNameBean implements Serializable {
        public String id;
        public String name;
    }

    public static class ProjectBean implements Serializable {
        public String id;
        public String name;
        public String image;
    }

    public static class CertificationBean implements Serializable {
        public String id;
        public String name;
        public String picture_front_url;
        public String picture_back_url;
    }
}
