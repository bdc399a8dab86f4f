package com.fenridor.yyjobs.entity;

import java.util.List;

/**
 * The employer list answer (code 200 = OK) used by the employer filter.
 */
public class EmployInfo {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One employer: admin id, company name, industry and logo.
     */
    public static class DataBean {
        private int e_admin_id;
        private String e_company_name;
        private String e_industry_name;
        private String e_company_logo;

        public int getE_admin_id() {
            return e_admin_id;
        }

        public String getE_company_name() {
            return e_company_name;
        }

        public String getE_industry_name() {
            return e_industry_name;
        }

        public String getE_company_logo() {
            return e_company_logo;
        }
    }
}
