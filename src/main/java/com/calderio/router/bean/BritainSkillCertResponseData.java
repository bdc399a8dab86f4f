/*
 * Serializable row for one skill certificate, keeping its kind, review status, reject reason,
 * files and dates as strings.
 */
package com.calderio.router.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One uploaded skill certificate. status "1" pending, "2" approved, "3" rejected, "4" expiring,
 * "5" expired.
 */
public class BritainSkillCertResponseData implements Serializable {
    public String type;
    public String name;
    public String status;
    public String reject_reason;
    public List<String> url;
    public List<String> certificate;
    public String drivers_type;
    /**
     * The dates stay plain strings, so any parsing or comparison is left to the code that reads
     * them.
     */
    public String date;
    public String expire_at;
    public String application_date;
}
