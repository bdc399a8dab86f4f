/*
 * Wraps a cash withdrawal detail reply: status, code and message around a
 * CrashWithdrawalDetailResponseData payload. toString prints the payload through its own toString,
 * or as null when unset.
 */
package com.calderio.yywalletcomponent.bean.response;

public class CrashWithdrawalDetailResponseBean {
    public String status;
    public CrashWithdrawalDetailResponseData data;
    public String code;
    public String message;

    @Override
    public String toString() {
        return "CrashWithdrawalDetailResponseBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
