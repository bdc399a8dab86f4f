package com.calderio.employeeprofilecomponent.bean.response;

/**
 * Default superannuation fund of the employer (superconfig).
 */
public class AustraliaPerthSuperconfigResponseData {
    public String business_name;
    public String abn;
    public String super_fund_name;
    public String super_fund_abn;
    public String usi;
}
