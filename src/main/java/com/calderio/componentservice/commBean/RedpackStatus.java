package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * Statuses of red packets in a chat.
 */
public class RedpackStatus implements Serializable {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String eangbao_id;
        /**
         * 1 not opened, 2 received, 3 expired and returned, 4 all taken and returned.
         */
        public int status;
    }
}
