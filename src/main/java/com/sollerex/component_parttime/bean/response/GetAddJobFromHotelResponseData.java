package com.sollerex.component_parttime.bean.response;

/**
 * Plain answer of the status of one hotel add-to-job request.
 */
public class GetAddJobFromHotelResponseData {
    public int code;
    public String message;
    public AddJobFromHotelResponseData.AddJobFromHotelData data;
}
