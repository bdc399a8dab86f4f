package com.sollerex.component_parttime.bean.response;

/**
 * Pre-apply check of a job: code tells what the user must do first.
 */
public class ApplyJobCheck {
    public int code;
    public String message;
}
