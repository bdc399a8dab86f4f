package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * The newest app version code, and whether updating to it is required.
 */
public class AndroidCode implements Serializable {
    public int android_code;
    public boolean force_update;
}
