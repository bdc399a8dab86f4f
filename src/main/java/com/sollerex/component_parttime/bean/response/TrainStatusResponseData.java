package com.sollerex.component_parttime.bean.response;

/**
 * Member / training status (member/train/verification) and UTR tip (utr/tip). member_status and
 * is_training are compared as text; message is the text to show, empty when there is nothing to say.
 */
public class TrainStatusResponseData {

    public String member_status;
    public String is_training;
    public String agreement_protocol;
    public String message;
}
