package com.calderio.router.bean;

import java.io.Serializable;

/**
 * A favourite work place of a Britain member: place name and post code.
 */
public class BritainFavoritePlaceData implements Serializable {
    public String place;
    public String post_code;
}
