package com.sollerex.component_parttime.bean;

/**
 * The filters of the part-time job list (filter popup -> job list query). Numbers 0 / -1 and empty
 * texts mean "not set"; filterCount is how many filters are set.
 */
public class PartTimeJobFilterBean {
    public int filterCount;
    public int gender;
    public int salaryMinHourly;
    public int salaryMaxHourly;
    public String language = "";
    public int foodHygentCert = -1;
    public String age = "";
    public int status;
    public int other;
    public int work_permit = -1;
    public String drivers_licence = "";
    public String area = "";

    /**
     * A copy the filter popup edits, so that the list keeps its filters until the user confirms.
     */
    public PartTimeJobFilterBean copy() {
        PartTimeJobFilterBean bean = new PartTimeJobFilterBean();
        bean.filterCount = filterCount;
        bean.gender = gender;
        bean.salaryMinHourly = salaryMinHourly;
        bean.salaryMaxHourly = salaryMaxHourly;
        bean.language = language;
        bean.foodHygentCert = foodHygentCert;
        bean.age = age;
        bean.status = status;
        bean.other = other;
        bean.work_permit = work_permit;
        bean.drivers_licence = drivers_licence;
        bean.area = area;
        return bean;
    }
}
