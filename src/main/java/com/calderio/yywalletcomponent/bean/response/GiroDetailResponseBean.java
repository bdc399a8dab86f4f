/*
 * Wraps a giro detail reply: status, code and message around a GiroDetailResponseData payload.
 * toString embeds data by string concatenation, so a null payload prints as null.
 */
package com.calderio.yywalletcomponent.bean.response;

public class GiroDetailResponseBean {
    public String status;
    public GiroDetailResponseData data;
    public String code;
    public String message;

    @Override
    public String toString() {
        return "GiroDetailResponseBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
