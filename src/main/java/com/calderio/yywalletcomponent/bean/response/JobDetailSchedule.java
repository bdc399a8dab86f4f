/*
 * Describes one scheduled job with its pay breakdown (totals, deductions, allowances) and its
 * check-in and check-out times, nearly all as strings. It implements Serializable, which marks it
 * for Java object serialization. allowance holds nested HKAllowance entries.
 */
package com.calderio.yywalletcomponent.bean.response;

import java.io.Serializable;
import java.util.List;

public class JobDetailSchedule implements Serializable {

    public String total;
    public String tax;
    public String tax_deduction;
    public String gratuity;

    public String hourly_rate;
    public String origin_total;
    public String cpf;
    public String cpf_deduction;
    public String socso_deduction;
    public String eis_deduction;

    public String deduction;
    public String timely_rewards;
    public String travel_allowance;


    public String employer_name;
    public String job_title;
    public String job_date;
    public String checkin;
    public String checkout;
    public String hours;
    public String remark;
    public String is_late;
    public String job_image;

    public String s_id;

    /**
     * The only numeric field. It defaults to 0 when never set.
     */
    public int contract_with;

    public String job_start_date;

    public String job_end_date;

    public String parent_id;

    /**
     * Each entry carries its own job_id beside amount and title. The list is null until assigned.
     */
    public List<HKAllowance> allowance;

    public String uniform_fee;

    public String job_id;

    public String work_status;
    public String work_status_text;
    public String qty;

    public static class HKAllowance {
        public String amount;
        public String title;
        public String job_id;
    }
}
