package com.calderio.router.bean;

import java.io.Serializable;

/**
 * Envelope of the Australia (Perth) document upload answer.
 */
public class AustraliaPerthCertResponseBean implements Serializable {
    public int code;
    public String message;
    public AustraliaPerthCertBean data;
}
