package com.calderio.employeeprofilecomponent.bean.response;

/**
 * Answer of a profile update: code 200 with data.error 0 is a success, else data.msg (or message)
 * says what is wrong.
 */
public class UpdateErrorMessage {
    public int code;
    public String message;
    public MessageError data;

    public static class MessageError {
        public int error;
        public String msg;
    }
}
