/*
 * Describes one red packet as text fields: its type, title, job, face value, status and dates.
 */
package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * A red packet (bonus) of a job.
 */
public class RedPacketResponseData {
    public String id;
    public String type;
    public String title;
    public String name;
    public String job_title;
    public String job_time;
    public String job_date;
    public String receive;
    public String received;
    public String created_at;
    public String status;
    public String face_value;
    /**
     * The type nests itself, so one packet can hold child packets.
     */
    public List<RedPacketResponseData> list;
}
