package com.calderio.router.bean;

import java.io.Serializable;

/**
 * Envelope of the UTR upload answer.
 */
public class BritainUTRResponseBean implements Serializable {
    public int code;
    public String message;
    public BritainUTRResponseData data;
}
