package com.calderio.yywalletcomponent.bean.response;

/**
 * Answer of a counter (cash) withdrawal appointment: the queue number.
 */
public class CounterWithdrawBean {
    private int queue_num;

    public int getQueue_num() {
        return queue_num;
    }
}
