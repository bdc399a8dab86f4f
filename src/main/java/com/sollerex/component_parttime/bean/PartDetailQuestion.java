package com.sollerex.component_parttime.bean;

/**
 * A question and answer of a job's FAQ.
 */
public class PartDetailQuestion {
    public String question;
    public String answer;
}
