package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A calling code ("+65") and its flag icon, for the phone-number pickers.
 */
public class Countrybean implements Serializable {
    public int icon;
    public String countryCode;

    public Countrybean(int icon, String countryCode) {
        this.icon = icon;
        this.countryCode = countryCode;
    }
}
