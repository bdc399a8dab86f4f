package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A certificate type and the review status of the user's upload.
 */
public class CertListData implements Serializable {
    public String type;
    public String title;
    public String status;
}
