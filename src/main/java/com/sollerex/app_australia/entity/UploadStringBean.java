/*
 * Plain mutable holder of status, data and message strings plus an integer code.
 */
package com.sollerex.app_australia.entity;

public class UploadStringBean {


    public String status;
    public String data;
    public String message;
    public int code;

}
