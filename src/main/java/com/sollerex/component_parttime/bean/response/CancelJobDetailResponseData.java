package com.sollerex.component_parttime.bean.response;

/**
 * Details shown before cancelling a booked job.
 */
public class CancelJobDetailResponseData {
    public String work_status;
    public String deduction;
    public String cancel_reason;
    public String cancel_image;
}
