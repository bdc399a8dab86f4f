package com.sollerex.app_malay.bean;

/**
 * Weekly complete-job rewards (payment/week-complete-reward).
 */
public class MalayWeeklyRewardResponseData {
}
