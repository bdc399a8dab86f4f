package com.sollerex.component_parttime.bean;

/**
 * A question of the after-job review; answerStr holds the user's answer.
 */
public class PartTimeReviewQuestion {
    public String id;
    public String title;
    public String type;
    public String required;
    public String answerStr;
}
