package com.calderio.router.bean;

import java.io.Serializable;

/**
 * Envelope of the superannuation fund upload answer.
 */
public class AustraliaPerthSuperFundResponseBean implements Serializable {
    public int code;
    public String message;
    public AustraliaPerthSuperFundData data;
}
