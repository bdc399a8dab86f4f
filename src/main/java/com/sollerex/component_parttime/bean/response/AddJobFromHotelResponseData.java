package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * Plain answer of schedule/hotel/to-be-confirmed: jobs a hotel added the user to, waiting for the
 * user's consent.
 */
public class AddJobFromHotelResponseData {
    public int code;
    public String message;
    public List<AddJobFromHotelData> data;

    public static class AddJobFromHotelData {
        public String s_id;
        public String title_string;
        public String job_time;
    }
}
