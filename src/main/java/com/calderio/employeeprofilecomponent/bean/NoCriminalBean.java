package com.calderio.employeeprofilecomponent.bean;

import com.calderio.router.bean.UserProfile;

/**
 * Answer of uploading the no-criminal-record papers (/no-criminal-record): the record as the server
 * keeps it.
 */
public class NoCriminalBean {
    public int code;
    public String message;
    public UserProfile.UserBean.NoCriminalRecord data;
}
