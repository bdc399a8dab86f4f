package com.calderio.router.bean;

import java.io.Serializable;

/**
 * Envelope of the Britain nationality upload answer.
 */
public class BritainCertResponseBean implements Serializable {
    public int code;
    public String message;
    public BritainCertResponseData data;
}
