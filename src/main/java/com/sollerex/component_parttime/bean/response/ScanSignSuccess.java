package com.sollerex.component_parttime.bean.response;

/**
 * Answer of a scan sign-in/out.
 */
public class ScanSignSuccess {
    /**
     * 1 signed in, 2 signed out.
     */
    public String type;
    /**
     * When the sign was recorded, as the server shows it.
     */
    public String time;
}
