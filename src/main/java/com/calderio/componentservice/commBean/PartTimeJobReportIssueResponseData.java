package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Counts of the user's open job issues, medical certificates, scheduled and waiting jobs.
 */
public class PartTimeJobReportIssueResponseData implements Serializable {
    public String pending_count;
    public String mc_pending_count;
    public String schedules_count;
    public String waiting_count;
}
