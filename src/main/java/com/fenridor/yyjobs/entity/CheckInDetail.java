package com.fenridor.yyjobs.entity;

/**
 * The schedule check-in detail answer; nothing reads a field of it.
 */
public class CheckInDetail {

    public static class DataBean {
    }
}
