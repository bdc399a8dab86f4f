package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A red packet that was sent: its id, message and cover.
 */
public class RedpackPaySend implements Serializable {
    public String id;
    public String remark;
    public Cover cover;

    public static class Cover implements Serializable {
        public String cover;
        public String opened;
    }
}
