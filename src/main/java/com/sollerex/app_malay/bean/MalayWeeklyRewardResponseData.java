package com.sollerex.app_malay.bean;

import java.util.List;

/**
 * Weekly complete-job rewards (payment/week-complete-reward): one page of weeks.
 */
public class MalayWeeklyRewardResponseData {
    public int count;
    public List<MalayWeeklyRewardListData> list;
}
