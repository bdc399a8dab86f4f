package com.calderio.router.bean;

import java.io.Serializable;

/**
 * Envelope of a skill certificate upload answer.
 */
public class BritainSkillCertResponseBean implements Serializable {
    public int code;
    public String message;
    public BritainSkillCertResponseData data;
}
