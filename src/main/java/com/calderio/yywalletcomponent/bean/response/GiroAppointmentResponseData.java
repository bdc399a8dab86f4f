package com.calderio.yywalletcomponent.bean.response;

/**
 * A GIRO (bank transfer) withdrawal appointment and the state of its enquiry
 * (enquiry_status "0" none, "1" submitted, else replied).
 */
public class GiroAppointmentResponseData {
    public String id;
    public String status;
    public String request_time;
    public String salary_amount;
    public String giro_date;
    public String receive_name;
    public String account_type;
    public String fps_number;
    public String bank_account;
    public String enquiry_status;
    public String enquiry_date;
    public String enquiry_reply_date;
}
