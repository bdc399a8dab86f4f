package com.sollerex.component_parttime.bean.response;

/**
 * Details shown before cancelling a booked job.
 */
public class CancelJobDetailResponseData {
    public String work_status;
    public Deduction deduction;
    public String cancel_reason;
    public String cancel_image;

    /**
     * What cancelling costs: the amount and credits deducted, within cancel_hour hours of the start;
     * vip "1" for a VIP job.
     */
    public static class Deduction {
        public String vip;
        public String amount;
        public String credit;
        public String cancel_hour;
    }
}
