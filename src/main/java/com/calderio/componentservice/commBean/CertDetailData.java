package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * A certificate the user uploaded: its review status and files.
 */
public class CertDetailData implements Serializable {
    public String status;
    public String reject_reason;
    public List<String> resources;
}
