package com.calderio.employeeprofilecomponent.bean.response;

import java.util.List;

/**
 * Plain answer of the red packet list.
 */
public class RedPacketResponseBean {
    public int code;
    public String message;
    public Data data;

    /**
     * One page of red packets and the total count.
     */
    public static class Data {
        public int count;
        public List<RedPacketResponseDataList> list;
    }
}
