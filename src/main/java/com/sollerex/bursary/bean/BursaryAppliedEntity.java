package com.sollerex.bursary.bean;

import java.io.Serializable;

/**
 * One submitted application in the history list.
 */
public class BursaryAppliedEntity implements Serializable {
    public String id;
    public String year_semester;
    public int status;
    public String status_text;
    public String messages;
    public String created_at;
}
