package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Reply of the job-start check: the job the user is about to start, if any.
 */
public class JobStartResponseBean implements Serializable {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String job_id;
        public String job_title;
    }
}
