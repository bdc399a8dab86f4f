package com.calderio.router.bean;

import java.io.Serializable;

/**
 * The Unique Taxpayer Reference of a member; status "0" means none submitted.
 */
public class BritainUTRResponseData implements Serializable {
    public String status;
    public String number;
}
