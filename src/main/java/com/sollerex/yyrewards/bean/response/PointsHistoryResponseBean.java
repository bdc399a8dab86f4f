/*
 * Wraps one page of points history in a code and message envelope; data carries the current page,
 * the page count and the records.
 */
package com.sollerex.yyrewards.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Points history page (GET /reward-point/list).
 */
public class PointsHistoryResponseBean implements Serializable {
    /**
     * DailyLoginPresenter and EarnedPointsPresent treat only 200 as success.
     */
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean implements Serializable {
        public int curPage;
        public int countPage;
        public List<com.sollerex.yyrewards.bean.HistoryPointsBean> list;
    }
}
