/*
 * Holds the fields of a counter appointment record, including queue_num and counter_date, as
 * public strings with a toString for logging.
 */
package com.calderio.yywalletcomponent.bean.response;

public class CounterAppointmentResponseData {
    public String id;
    public String member_id;
    public String queue_num;
    public String salary_amount;
    public String counter_date;
    public String request_time;

    @Override
    public String toString() {
        // Prints every field single-quoted in declaration order. Null fields appear as null.
        return "CounterAppointmentResponseData{" +
                "id='" + id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", queue_num='" + queue_num + '\'' +
                ", salary_amount='" + salary_amount + '\'' +
                ", counter_date='" + counter_date + '\'' +
                ", request_time='" + request_time + '\'' +
                '}';
    }
}
