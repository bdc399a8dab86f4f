/*
 * Holds one job row for the job lists in a single shape. The first constructor assigns every value
 * and derives groupDate from the start date. Each other constructor delegates to it, directly or
 * through the waiting-list constructor, passing null or false for values its list lacks. The first
 * eleven identity and schedule values other than client stay private behind getters. The display
 * flags and texts are public and can be changed after construction.
 */
package com.sollerex.component_parttime.bean;

/**
 * A job as the job lists show it (job feed, search results, history, waiting list, recommendations).
 * The constructors differ only in which of the optional values the list has; the others stay null,
 * 0 or false.
 */
public class JobAdapterBean {
    private String job_id;
    private String job_image;
    private String job_industry_name;
    private String job_employer_company_name;
    private String jobTitle;
    /**
     * client is null when the bean comes from the Malay, UAE, waiting-list or history
     * constructors.
     */
    public String client;
    private String job_start_date;
    private String job_end_date;
    private String job_address;
    private String job_hour_rate;
    private int job_status;
    private String info;
    public int topping;
    public String red_packet;
    public String prize_packet;
    public String totalMoney;
    public boolean isFull;
    /**
     * buttonMsg is null from the waiting-list and history constructors, and isDeposit and
     * isShowIncentive are false there.
     */
    public String buttonMsg;
    public boolean isDeposit;
    public boolean isShowIncentive;
    /**
     * filling_soon is set only by the job feed, Malay and UAE constructors. Every other
     * constructor passes null.
     */
    public String filling_soon;
    public String job_unit;
    /**
     * cooperate and job_hour_rate_text are null from the Malay, UAE, waiting-list and history
     * constructors.
     */
    public String cooperate;
    public String job_hour_rate_text;
    public String estimated_salary;
    /**
     * vip is null from the recommended, Malay, UAE and history constructors.
     */
    public String vip;
    /**
     * Only the Malay constructor sets weatherIcon. All the others leave it at 0.
     */
    public int weatherIcon;
    /**
     * The day of the start date (days since the epoch, UTC); lists show one date header per day.
     */
    public long groupDate;

    /** job feed (client, filling soon and vip) */
    public JobAdapterBean(String job_id, String job_image, String job_industry_name, String job_employer_company_name, String jobTitle, String client, String job_start_date, String job_end_date, String job_address, String job_hour_rate, int job_status, String info, int topping, String red_packet, String prize_packet, String totalMoney, boolean isFull, String buttonMsg, boolean isDeposit, boolean isShowIncentive, String filling_soon, String job_unit, String cooperate, String job_hour_rate_text, String estimated_salary, String vip) {
        // The only constructor that stores fields directly, and every other constructor ends here.
        this.job_id = job_id;
        this.job_image = job_image;
        this.job_industry_name = job_industry_name;
        this.job_employer_company_name = job_employer_company_name;
        this.jobTitle = jobTitle;
        this.client = client;
        this.job_start_date = job_start_date;
        this.job_end_date = job_end_date;
        this.job_address = job_address;
        this.job_hour_rate = job_hour_rate;
        this.job_status = job_status;
        this.info = info;
        this.topping = topping;
        this.red_packet = red_packet;
        this.prize_packet = prize_packet;
        this.totalMoney = totalMoney;
        this.isFull = isFull;
        this.buttonMsg = buttonMsg;
        this.isDeposit = isDeposit;
        this.isShowIncentive = isShowIncentive;
        this.filling_soon = filling_soon;
        this.job_unit = job_unit;
        this.cooperate = cooperate;
        this.job_hour_rate_text = job_hour_rate_text;
        this.estimated_salary = estimated_salary;
        this.vip = vip;
        // The start date is parsed as whole seconds and divided by the number of seconds in a day.
        // Integer division drops the remainder, so "1700000000" becomes day 19675, as does any
        // other time that day.
        try {
            this.groupDate = Long.parseLong(job_start_date) / 86400;
        } catch (NumberFormatException e) {
            this.groupDate = 0;
        }
    }

    /** search results (client and vip, no filling soon) */
    public JobAdapterBean(String job_id, String job_image, String job_industry_name, String job_employer_company_name, String jobTitle,
                          String client, String job_start_date, String job_end_date, String job_address, String job_hour_rate,
                          int job_status, String info, int topping, String red_packet, String prize_packet, String totalMoney,
                          boolean isFull, String buttonMsg, boolean isDeposit, boolean isShowIncentive, String job_unit,
                          String cooperate, String job_hour_rate_text, String estimated_salary, String vip) {
        // Same as the feed constructor with filling_soon passed as null.
        this(job_id, job_image, job_industry_name, job_employer_company_name, jobTitle, client, job_start_date, job_end_date,
                job_address, job_hour_rate, job_status, info, topping, red_packet, prize_packet, totalMoney, isFull, buttonMsg,
                isDeposit, isShowIncentive, null, job_unit, cooperate, job_hour_rate_text, estimated_salary, vip);
    }

    /** recommended / related jobs (client, no filling soon, no vip) */
    public JobAdapterBean(String job_id, String job_image, String job_industry_name, String job_employer_company_name, String jobTitle,
                          String client, String job_start_date, String job_end_date, String job_address, String job_hour_rate,
                          int job_status, String info, int topping, String red_packet, String prize_packet, String totalMoney,
                          boolean isFull, String buttonMsg, boolean isDeposit, boolean isShowIncentive, String job_unit,
                          String cooperate, String job_hour_rate_text, String estimated_salary) {
        // Same as the search constructor with vip also passed as null.
        this(job_id, job_image, job_industry_name, job_employer_company_name, jobTitle, client, job_start_date, job_end_date,
                job_address, job_hour_rate, job_status, info, topping, red_packet, prize_packet, totalMoney, isFull, buttonMsg,
                isDeposit, isShowIncentive, null, job_unit, cooperate, job_hour_rate_text, estimated_salary, null);
    }

    /** Malay home list (no client; weather icon of the job day) */
    public JobAdapterBean(String job_id, String job_image, String job_industry_name, String job_employer_company_name, String jobTitle,
                          String job_start_date, String job_end_date, String job_address, String job_hour_rate, int job_status,
                          String info, int topping, String red_packet, String prize_packet, String totalMoney, boolean isFull,
                          String buttonMsg, boolean isDeposit, boolean isShowIncentive, String filling_soon, String job_unit,
                          String estimated_salary, int weatherIcon) {
        // Delegates with client, cooperate, job_hour_rate_text and vip set to null.
        this(job_id, job_image, job_industry_name, job_employer_company_name, jobTitle, null, job_start_date, job_end_date,
                job_address, job_hour_rate, job_status, info, topping, red_packet, prize_packet, totalMoney, isFull, buttonMsg,
                isDeposit, isShowIncentive, filling_soon, job_unit, null, null, estimated_salary, null);
        // Assigned after delegation because the main constructor has no weather parameter.
        this.weatherIcon = weatherIcon;
    }

    /** UAE list (no client) */
    public JobAdapterBean(String job_id, String job_image, String job_industry_name, String job_employer_company_name, String jobTitle,
                          String job_start_date, String job_end_date, String job_address, String job_hour_rate, int job_status,
                          String info, int topping, String red_packet, String prize_packet, String totalMoney, boolean isFull,
                          String buttonMsg, boolean isDeposit, boolean isShowIncentive, String filling_soon, String job_unit,
                          String estimated_salary) {
        // Identical to the Malay constructor except that weatherIcon stays 0.
        this(job_id, job_image, job_industry_name, job_employer_company_name, jobTitle, null, job_start_date, job_end_date,
                job_address, job_hour_rate, job_status, info, topping, red_packet, prize_packet, totalMoney, isFull, buttonMsg,
                isDeposit, isShowIncentive, filling_soon, job_unit, null, null, estimated_salary, null);
    }

    /** waiting list (state and its name, vip) */
    public JobAdapterBean(String job_id, String job_image, String job_industry_name, String job_employer_company_name, String jobTitle,
                          String job_start_date, String job_end_date, String job_address, String job_hour_rate, int job_status,
                          String info, int topping, String red_packet, String prize_packet, String totalMoney, boolean isFull,
                          String job_unit, String estimated_salary, String vip) {
        // buttonMsg and filling_soon are passed as null and both booleans as false, so
        // waiting-list rows never carry those values.
        this(job_id, job_image, job_industry_name, job_employer_company_name, jobTitle, null, job_start_date, job_end_date,
                job_address, job_hour_rate, job_status, info, topping, red_packet, prize_packet, totalMoney, isFull, null,
                false, false, null, job_unit, null, null, estimated_salary, vip);
    }

    /** job history (work status and its text) */
    public JobAdapterBean(String job_id, String job_image, String job_industry_name, String job_employer_company_name, String jobTitle,
                          String job_start_date, String job_end_date, String job_address, String job_hour_rate, int job_status,
                          String info, int topping, String red_packet, String prize_packet, String totalMoney, boolean isFull,
                          String job_unit, String estimated_salary) {
        // Calls the waiting-list constructor with vip as null rather than the main constructor, so
        // it inherits that constructor's nulls and false values.
        this(job_id, job_image, job_industry_name, job_employer_company_name, jobTitle, job_start_date, job_end_date, job_address,
                job_hour_rate, job_status, info, topping, red_packet, prize_packet, totalMoney, isFull, job_unit, estimated_salary, null);
    }

    /**
     * The getters return the stored values unchanged, and there are no setters, so these fields
     * keep their constructor values.
     */
    public String getJob_id() {
        return job_id;
    }

    public String getJob_image() {
        return job_image;
    }

    public String getJob_industry_name() {
        return job_industry_name;
    }

    public String getJob_employer_company_name() {
        return job_employer_company_name;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getJob_start_date() {
        return job_start_date;
    }

    public String getJob_end_date() {
        return job_end_date;
    }

    public String getJob_address() {
        return job_address;
    }

    public String getJob_hour_rate() {
        return job_hour_rate;
    }

    public int getJob_status() {
        return job_status;
    }

    public String getInfo() {
        return info;
    }
}
