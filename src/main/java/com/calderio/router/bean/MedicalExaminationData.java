package com.calderio.router.bean;

import java.io.Serializable;

/**
 * The medical examination report of a member, with its review status and reject reason.
 */
public class MedicalExaminationData implements Serializable {
    public String url;
    public String status;
    public String reject_reason;
}
