/*
 * Wraps a help center reply: status, code and message around a HelpCenterResponseData payload.
 * toString embeds data by concatenation, so a null payload prints as null.
 */
package com.calderio.yywalletcomponent.bean.response;

public class HelpCenterResponseBean {

    public String status;
    public HelpCenterResponseData data;
    public String code;
    public String message;

    @Override
    public String toString() {
        return "HelpCenterResponseBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
