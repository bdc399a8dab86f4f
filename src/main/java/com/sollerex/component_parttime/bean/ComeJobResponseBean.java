package com.sollerex.component_parttime.bean;

/**
 * Plain (not BaseBean-wrapped) answer of the "will you come" / "apply from waiting list" confirmations.
 */
public class ComeJobResponseBean {
    public int code;
    public String message;
}
