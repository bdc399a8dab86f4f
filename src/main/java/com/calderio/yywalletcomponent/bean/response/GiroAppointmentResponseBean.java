/*
 * Wraps a giro appointment reply: status, code and message around a GiroAppointmentResponseData
 * payload. toString embeds data by string concatenation, so a null payload prints as null.
 */
package com.calderio.yywalletcomponent.bean.response;

public class GiroAppointmentResponseBean {
    public String status;
    public GiroAppointmentResponseData data;
    public String code;
    public String message;

    @Override
    public String toString() {
        return "GiroAppointmentResponseBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
