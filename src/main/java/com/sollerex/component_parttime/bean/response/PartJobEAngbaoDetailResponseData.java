/*
 * Parses the detail of one won prize as nested objects, with every value kept as text: the code,
 * the received state, the creation and expiry times, the prize title, the goods won and the job
 * the prize came from.
 */
package com.sollerex.component_parttime.bean.response;

/**
 * Detail of a won e-angbao (red packet prize).
 */
public class PartJobEAngbaoDetailResponseData {
    public String code;
    public String received;
    public String created_at;
    public String expire_time;
    public PrizePacket prize_packet;
    public PrizePacketGoods prize_packet_goods;
    public Schedule schedule;

    public static class PrizePacket {
        public String title;
    }

    public static class PrizePacketGoods {
        public Goods goods;
    }

    public static class Goods {
        public String name;
        public String image;
    }

    /**
     * The job is reached as schedule.job.
     */
    public static class Schedule {
        public Job job;
    }

    public static class Job {
        public String job_title;
        public String job_start_date;
        public String job_end_date;
    }
}
