package com.fenridor.yyjobs.entity;

/**
 * The sign-in and sign-out records of a job, by the security post and at work.
 */
public class AttendanceRecord {
    public SecurityDTO security;
    public WorkDTO work;

    public static class SecurityDTO {
        public RecordItem in;
        public RecordItem out;
    }

    public static class WorkDTO {
        public RecordItem in;
        public RecordItem out;
    }

    /**
     * When it was signed and the signature image.
     */
    public static class RecordItem {
        public String time;
        public String signature;
    }
}
