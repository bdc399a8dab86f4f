package com.sollerex.app_malay.bean;

import java.io.Serializable;

/**
 * One week of the weekly complete-job reward: the week, the jobs completed, the reward and whether it
 * was received.
 */
public class MalayWeeklyRewardListData implements Serializable {
    public String id;
    public String week;
    public String complete_jobs;
    public String amount;
    public boolean received;
}
