package com.calderio.component_fulltime_new.bean;

/**
 * Posted on LiveEventBus ("full_job_select_language" / "full_job_select_nationality") by the language and
 * nationality pickers: the chosen names joined with "/" and their ids joined with ",".
 */
public class FullJobLanguageEventBean {
    public String names = "";
    public String ids = "";
}
