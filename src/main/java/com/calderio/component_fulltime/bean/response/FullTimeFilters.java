/*
 * Holds the saved filter, with the selected category and station stored as id and name pairs.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 保存的全职筛选条件；count 为已选条件数，filter.status 1 表示筛选开启
 */
public class FullTimeFilters {
    public int count;
    public Filter filter;

    public static class Filter {
        public String id;
        public int status;
        public String category_id;
        public String category_name;
        public String station_id;
        public String station_name;
        /**
         * The salary bounds are ints here, unlike the String salaries on job items.
         */
        public int min_salary;
        public int max_salary;
        public String job_type;
        public String work;
        public String start_date;
        public String end_date;
    }
}
