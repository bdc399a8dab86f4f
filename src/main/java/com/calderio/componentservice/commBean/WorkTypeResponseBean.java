package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Reply of saving the preferred work types.
 */
public class WorkTypeResponseBean implements Serializable {
    public String code;
    public String message;
}
