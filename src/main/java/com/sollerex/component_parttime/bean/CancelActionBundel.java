package com.sollerex.component_parttime.bean;

/**
 * What the cancel screen hands back to the job detail: the reason type (sick, funeral, other or
 * empty), the reason text and the photo path (may be empty).
 */
public class CancelActionBundel {
    public String type;
    public String reason;
    public String filePath;

    public CancelActionBundel(String type, String reason, String filePath) {
        this.type = type;
        this.reason = reason;
        this.filePath = filePath;
    }
}
