package com.sollerex.component_parttime.bean.response;

/**
 * A job that can be signed in/out at by scanning.
 */
public class ScanSignInfo {
    public String job_id;
    public String job_title;
    public String job_time;
    public String employer_name;
    public String time;
    public Button button;

    public static class Button {
        public String text;
        public boolean click;
        public String message;
    }
}
