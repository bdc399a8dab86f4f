package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * No-show jobs for which an MC can be uploaded.
 */
public class MCNoShowJob {
    public List<JobBean> list;

    public static class JobBean {
        public String job_id;
        public String job_title;
        public String job_employer_name;
    }
}
