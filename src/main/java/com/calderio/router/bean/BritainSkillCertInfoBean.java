/*
 * Serializable record with one named field per certificate kind, each a
 * BritainSkillCertResponseData, so reading a kind means picking its field rather than searching a
 * list.
 */
package com.calderio.router.bean;

import java.io.Serializable;

/**
 * The skill certificates of a member (UserBean.skill_certificates), one entry per kind.
 */
public class BritainSkillCertInfoBean implements Serializable {
    /**
     * There are sixteen kinds in all, and the class holds no map, so a new kind needs its own
     * field here.
     */
    public BritainSkillCertResponseData dbs;
    public BritainSkillCertResponseData allergen_management;
    public BritainSkillCertResponseData food_hygiene_level_2;
    public BritainSkillCertResponseData food_hygiene_level_3;
    public BritainSkillCertResponseData insurance_certificate;
    public BritainSkillCertResponseData cbt;
    public BritainSkillCertResponseData driving_license;
    public BritainSkillCertResponseData papyon_intro_training;
    public BritainSkillCertResponseData rsa;
    public BritainSkillCertResponseData approved_manager_license;
    public BritainSkillCertResponseData food_safety_certificate;
    public BritainSkillCertResponseData food_safety_supervisor_certificate;
    public BritainSkillCertResponseData national_police_clearance_certificate;
    public BritainSkillCertResponseData casino_employee_licence;
    public BritainSkillCertResponseData gaming_license;
    public BritainSkillCertResponseData gaming_operator_license;
}
