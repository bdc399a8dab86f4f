/*
 * Wraps a reply code and message with a data object that carries the server time as a string.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Reply with the server time.
 */
public class ServiceTime implements Serializable {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Server time in seconds.
         */
        private String timestamps;

        /**
         * Returned as text: parse it, and multiply by 1000 before comparing it with millisecond
         * clocks.
         */
        public String getTimestamps() {
            return timestamps;
        }
    }
}
