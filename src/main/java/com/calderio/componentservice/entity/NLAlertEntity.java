package com.calderio.componentservice.entity;

import java.io.Serializable;

/**
 * Whether the Netherlands home page shows its notice alert.
 */
public class NLAlertEntity implements Serializable {
    public boolean alert;
}
