/*
 * Checked exception that carries an int error code from the constants below and its own message
 * text, which is kept separate from the Throwable message.
 */
package com.android.basiclib.rx;

/**
 * desc:自定义错误类型
 */
public class BaseException extends Exception {
    //json解析异常
    public final static int JSON_ERROE = 0x01;
    //网络错误
    public final static int NETWORK_ERROR = 0x02;
    //http错误
    public final static int HTTP_ERROR = 0x003;
    //运行时异常
    public final static int RUNTIME_ERROR = 0x004;
    //网络错误
    public final static int SOCKET_ERROR = 0x005;
    //请求超时
    public final static int SOCKET_TIMEOUT_ERROR = 0x006;
    //未知错误
    public final static int UNKNOW_ERROR = 0x007;
    //服务器连接失败
    public final static int SERVER_CONNECT_ERROR = 0x008;
    //无法解析主机地址
    public final static int UMKNOW_HOST = 0x009;

    private int code;

    /**
     * Neither constructor passes this text to Exception, so getMessage() returns null and callers
     * must read it through getMyErrorMessage().
     */
    private String errorMessage;

    /**
     * Leaves code at 0, which none of the constants use, and the message null until the setters
     * are called.
     */
    public BaseException() {

    }

    public int getCode() {
        return code;
    }

    public String getMyErrorMessage() {
        return errorMessage;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public BaseException(int errorCode, String errorMessage) {
        this.code = errorCode;
        this.errorMessage = errorMessage;
    }

}
