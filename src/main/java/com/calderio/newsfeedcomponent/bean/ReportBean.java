package com.calderio.newsfeedcomponent.bean;

import java.io.Serializable;

/**
 * A report reason in the report list.
 */
public class ReportBean implements Serializable {
    public String content;
    public boolean isChecked;

    public ReportBean(String content) {
        this.content = content;
    }
}
