/*
 * Carries a load state as an int action code, taken from the STATE_ constants below, with an
 * optional message text.
 */
package com.android.basiclib.entity;

/**
 * 响应请求的类
 */

public class LoadAction {
    public String message;
    public int action;

    //正常状态：
    public static final int STATE_NORMAL = 0x8d;
    //正在加载
    public static final int STATE_LOADING = 0x8e;
    //加载成功
    public static final int STATE_SUCCESS = 0x8f;
    //失败状态
    public static final int STATE_ERROR = 0x90;
    //空数据状态
    public static final int STATE_NO_DATA = 0x91;
    //显示进度条
    public static final int STATE_SHOW_PROGRESS = 0x92;
    //隐藏进度条
    public static final int STATE_HIDE_PROGRESS = 0x93;

    /**
     * A no-argument instance keeps action at 0, which matches none of the constants, and message
     * at null.
     */
    public LoadAction() {

    }

    public LoadAction(int action) {
        this.action = action;
    }

    public LoadAction(int action, String msg) {
        this.action = action;
        this.message = msg;
    }
}
