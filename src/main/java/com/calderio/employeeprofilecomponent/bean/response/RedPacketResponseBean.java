package com.calderio.employeeprofilecomponent.bean.response;

/**
 * Plain answer of the red packet list.
 */
public class RedPacketResponseBean {
    public int code;
    public String message;
}
