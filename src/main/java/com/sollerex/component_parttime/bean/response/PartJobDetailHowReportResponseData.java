package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * How to report for a job: text, images and an important notice.
 */
public class PartJobDetailHowReportResponseData {
    public String text;
    public List<String> img;
    public String important_notice;
}
