/*
 * Wraps a counter appointment reply: status, code and message around a
 * CounterAppointmentResponseData payload. toString prints the payload through the payload's own
 * toString, or as null when data is unset.
 */
package com.calderio.yywalletcomponent.bean.response;

public class CounterAppointmentResponseBean {
    public String status;
    public CounterAppointmentResponseData data;
    public String code;
    public String message;

    @Override
    public String toString() {
        return "CounterAppointmentResponseBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
