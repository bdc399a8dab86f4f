/*
 * Carries one certificate entry of a batch upload as plain String fields, serializable with Java
 * serialization.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * One certificate row of a batch upload.
 */
public class BatchUploadCertListData implements Serializable {
    public String type;
    public String title;
    public String number;
    public String course_code;
    public String issue_date;
    public String years;
    public String resource;
    public String status;
}
