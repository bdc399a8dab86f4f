/*
 * Carries the answer of a job application: code, message and data, a no_show value, and optional
 * red packet and ad-hoc job parts as nested objects.
 */
package com.sollerex.component_parttime.bean.response;

/**
 * Answer of applying for / accepting a job, with an optional red packet won.
 */
public class JobAccept implements java.io.Serializable {
    public int code;
    public String message;
    public String data;
    public int no_show;
    public RedPacket red_packet;
    public AdhocJob adhoc_job;

    /**
     * Only the three common answer fields have getters; the other fields are read directly.
     */
    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The nested types implement Serializable too, because serializing a JobAccept also serializes
     * these fields.
     */
    public static class RedPacket implements java.io.Serializable {
        public String type;
        public String face_value;
        public RedPacketData data;
    }

    public static class RedPacketData implements java.io.Serializable {
        public String amount;
        public String name;
        public String image;
    }

    public static class AdhocJob implements java.io.Serializable {
        public String video;
        public String other_image;
        public String other_document;
    }
}
